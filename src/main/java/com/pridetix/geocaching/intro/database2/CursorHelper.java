/*
 * Static helpers read a typed value from the current row of a Cursor by column name, and turn a
 * Date into a millisecond string for storage. The table classes in this package extend it so they
 * can call the readers without qualification.
 */
package com.pridetix.geocaching.intro.database2;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.Date;

public abstract class CursorHelper {

    public static boolean getBoolean(Cursor c, String column) {
        return c.getInt(c.getColumnIndex(column)) != 0;
    }

    public static Date getDate(Cursor c, String column) {
        long time = c.getLong(c.getColumnIndex(column));
        return time == 0 ? new Date(0) : new Date(time);
    }

    public static double getDouble(Cursor c, String column) {
        return c.getDouble(c.getColumnIndex(column));
    }

    public static float getFloat(Cursor c, String column) {
        return c.getFloat(c.getColumnIndex(column));
    }

    public static int getInt(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // A NULL column reads as 0 here, so callers get 0 for both a stored 0 and a missing value.
        return c.isNull(index) ? 0 : c.getInt(index);
    }

    public static long getLong(Cursor c, String column) {
        return c.getLong(c.getColumnIndex(column));
    }

    public static String getString(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }

    public static Date getDateOrDefault(Cursor c, String column, Date defaultValue) {
        int index = c.getColumnIndex(column);
        // A NULL column yields the caller's default instead of a Date built from 0 ms.
        return c.isNull(index) ? defaultValue : new Date(c.getLong(index));
    }

    public static String dateToString(Date date) {
        // The millisecond count is passed on as text, and a null Date stays null so the column is
        // written as NULL.
        return date == null ? null : Long.toString(date.getTime());
    }

    // Cursor factory

    public static Cursor emptyCursor() {
        // One column named _id and zero rows, for callers that need a Cursor but have nothing to
        // show.
        return new MatrixCursor(new String[]{"_id"});
    }
}
