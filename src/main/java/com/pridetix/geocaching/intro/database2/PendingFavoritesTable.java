/*
 * Keeps a queue of geocache codes waiting for a favorite action in the PendingFavorites table.
 * insertFavorite adds a row stamped with the current time in milliseconds, and getFavorites reads
 * back the code and retry count of every row whose action id is 1. deleteFavorite removes rows by
 * code. The table has no key, so the same code can be queued more than once and is read back once
 * per row.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class PendingFavoritesTable extends CursorHelper {
    private static final String TABLE = "PendingFavorites";
    private static final String GeocacheCode = "GeocacheCode";
    private static final String ActionId = "ActionId";
    private static final String RetryCount = "RetryCount";
    private static final String UTCTimeMs = "UTCTimeMs";
    private static final int ACTION_FAVORITE = 1;

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS PendingFavorites(GeocacheCode TEXT,ActionId INTEGER,RetryCount INTEGER,UTCTimeMs INTEGER)");
    }

    public static List<Pair<String, Integer>> getFavorites(SQLiteDatabase db) {
        List<Pair<String, Integer>> favorites = new ArrayList<>();

        Cursor cursor = db.query(TABLE, null, ActionId + "=?", new String[]{String.valueOf(ACTION_FAVORITE)}, null, null, null);
        // On an empty result the cursor stays after the last row, so the loop body never runs and
        // an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            favorites.add(new Pair<>(getString(cursor, GeocacheCode), getInt(cursor, RetryCount)));
            cursor.moveToNext();
        }
        cursor.close();

        return favorites;
    }

    public static void insertFavorite(SQLiteDatabase db, String gcCode, int retryCount) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(GeocacheCode, gcCode);
        contentValues.put(PendingFavoritesTable.ActionId, ACTION_FAVORITE);
        contentValues.put(RetryCount, retryCount);
        contentValues.put(UTCTimeMs, System.currentTimeMillis());

        db.insert(TABLE, null, contentValues);
    }

    public static void deleteFavorite(SQLiteDatabase db, String gcCode) {
        // Removes every row with this code, whatever its action id or retry count.
        db.delete(TABLE, GeocacheCode + "=?", new String[]{gcCode});
    }
}
