/*
 * Builds the SQLite table of photos attached to geocache logs, keyed by a text Guid and linked to
 * GeocacheLog rows through GeocacheLogId.
 */
package com.pridetix.geocaching.intro.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class GeocacheLogPhotoTable extends TableHelper {

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run repeatedly without error; the cascade deletes a log's photos
        // only on connections where SQLite foreign key enforcement is on.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                "GeocacheLogPhoto(" +
                "Description TEXT," +
                "Guid TEXT PRIMARY KEY," +
                "Name TEXT," +
                "Url TEXT," +
                "MobileUrl TEXT," +
                "GeocacheLogId INTEGER," +
                "FOREIGN KEY(GeocacheLogId) REFERENCES GeocacheLog(Id) ON DELETE CASCADE " +
                ")");
    }
}
