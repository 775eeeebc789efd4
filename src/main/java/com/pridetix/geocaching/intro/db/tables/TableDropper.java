/*
 * Removes a fixed set of tables by name, one DROP statement per entry, in array order.
 */
package com.pridetix.geocaching.intro.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableDropper {
    private static final String[] tableNames = new String[]{
            "Photo",
            "GeocacheToPhoto",
            "GeocacheLogToPhoto",
            "TrackableToPhoto",
            "UserProfile",
            "PendingTrackableLog",
            "PendingLog",
            "PendingLog2",
            "DraftLogs"
            ,"GeocacheLogTable"};

    public static void dropAllTables(SQLiteDatabase db){
        // IF EXISTS means names with no matching table are skipped without an error, so the loop
        // reaches every entry.
        for (String table: tableNames){
            String dropString = ("DROP TABLE IF EXISTS " + table);
            db.execSQL(dropString);
        }
    }
}
