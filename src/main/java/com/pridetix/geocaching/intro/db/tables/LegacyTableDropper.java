/*
 * Drops the six tables named in TABLES. IF EXISTS lets dropTables run on a database lacking any of
 * them, and repeat calls are harmless.
 */
package com.pridetix.geocaching.intro.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class LegacyTableDropper {

    private static final String[] TABLES = {
            "Photo",
            "GeocacheToPhoto",
            "GeocacheLogToPhoto",
            "TrackableToPhoto",
            "UserProfile",
            "PendingTrackableLog"
    };

    public static void dropTables(SQLiteDatabase database) {
        for (final String table : TABLES) {
            database.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }

}
