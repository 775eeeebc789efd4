/*
 * Static readers that look up a column by name and read a typed value from the cursor's current
 * row, plus dateToString for writing dates back. The table classes extend this class so they can
 * call these helpers without qualification.
 */
package com.pridetix.geocaching.intro.db.tables;

import android.database.Cursor;

import java.util.Date;

/**
 * Utilities for Model classes (Geocache, Waypoints) to help build themselves
 */
public abstract class CursorHelper {
    /**
     * Any nonzero integer reads as true and 0 reads as false, so a boolean stored through
     * ContentValues as 1 or 0 round-trips.
     */
    public static boolean getBoolean(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName)) != 0;
    }

    /**
     * The zero branch builds the same Date as the general case, so a stored 0 gives the epoch
     * rather than null, and callers never get null here.
     */
    public static Date getDate(Cursor cursor, String name) {
        long millis = cursor.getLong(cursor.getColumnIndex(name));
        if (millis == 0) {
            return new Date(0);
        }
        return new Date(millis);
    }

    /**
     * Unlike getDate, a NULL column yields defaultDate, which may itself be null, instead of a
     * Date.
     */
    public static Date getDateOrDefault(Cursor cursor, String name, Date defaultDate) {
        int columnIndex = cursor.getColumnIndex(name);
        Date date;
        if (cursor.isNull(columnIndex)) {
            date = defaultDate;
        } else {
            date = new Date(cursor.getLong(columnIndex));
        }
        return date;
    }

    public static double getDouble(Cursor cursor, String columnName) {
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }

    public static float getFloat(Cursor cursor, String columnName) {
        return cursor.getFloat(cursor.getColumnIndex(columnName));
    }

    /**
     * A NULL column yields 0. This matches the table writers, which leave an id out when it is 0.
     */
    public static int getInt(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        int result = 0;
        if (!cursor.isNull(columnIndex)) {
            result = cursor.getInt(columnIndex);
        }
        return result;
    }

    public static long getLong(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    public static String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * Stores a date as its millisecond count in decimal text, so 1500 ms becomes "1500". A null
     * date stays null, which makes the column NULL.
     */
    public static String dateToString(Date date) {
        if (date == null) return null;
        return Long.toString(date.getTime());
    }
}
