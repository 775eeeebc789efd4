/*
 * Drops each listed table with DROP TABLE IF EXISTS, one statement per name, so tables that are
 * already gone cause no error.
 */
package com.pridetix.geocaching.intro.database2;

import android.database.sqlite.SQLiteDatabase;

public class TableDropper {
    private static final String[] tables = new String[]{
            "Photo",
            "GeocacheToPhoto",
            "GeocacheLogToPhoto",
            "TrackableToPhoto",
            "UserProfile",
            "PendingTrackableLog"
    };

    public static void dropTables(SQLiteDatabase db) {
        for (String t : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + t);
        }
    }
}
