/*
 * Holds the DDL for the GeocacheLog table: a full create, a drop, and two column-adding steps.
 * Each log row is keyed by an integer Id and tied to its parent Geocache through GeocacheCode,
 * with dates stored as INTEGER plus an ISO text copy.
 */
package com.pridetix.geocaching.intro.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class GeocacheLogTable extends TableHelper {

    public static void createTable(SQLiteDatabase db){
        // Already includes VisitDateIso, UserId and UserPublicGuid, so a table made here must not
        // also get the add-column steps below.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                "GeocacheLog(" +
                        "GeocacheCode TEXT," +
                        "CannotDelete BOOLEAN," +
                        "Code TEXT," +
                        "Username TEXT," +
                        "AvatarUrl TEXT," +
                        "Guid TEXT," +
                        "Id INTEGER PRIMARY KEY," +
                        "IsApproved BOOLEAN," +
                        "IsArchived BOOLEAN," +
                        "LogIsEncoded BOOLEAN," +
                        "LogText TEXT," +
                        "LogTypeId INTEGER," +
                        "LogTypeName TEXT," +
                        "UtcCreateDate INTEGER," +
                        "UpdatedLat REAL," +
                        "updatedLng REAL," +
                        "Url TEXT," +
                        "VisitDate INTEGER," +
                        "VisitDateIso TEXT," +
                        "UserId INTEGER," +
                        "UserPublicGuid TEXT," +
                        "FOREIGN KEY(GeocacheCode) REFERENCES Geocache(Code) ON DELETE CASCADE" +
                ")");
    }

    /**
     * IF EXISTS makes this a no-op when the table is absent.
     */
    public static void dropTable(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS GeocacheLog");
    }

    /**
     * SQLite rejects adding a column that already exists, so on a table created by createTable
     * this execSQL throws.
     */
    public static void addVisitDateIsoColumn(SQLiteDatabase db){
        db.execSQL("ALTER TABLE GeocacheLog ADD COLUMN VisitDateIso TEXT");
    }

    /**
     * The two statements run separately; if the second fails, UserId stays added unless the caller
     * wraps this in a transaction.
     */
    public static void addUserColumns(SQLiteDatabase db){
        db.execSQL("ALTER TABLE GeocacheLog ADD COLUMN UserId INTEGER");
        db.execSQL("ALTER TABLE GeocacheLog ADD COLUMN UserPublicGuid TEXT");
    }
}
