/*
 * Stores trackable log entries in a TrackableLog table keyed by Code. Each entry is tied to a
 * Trackable row by ReferenceCode and is read back together with the profile of the user who wrote
 * it. queryByCode runs the joined selectLogsByCode query and passes each row to readLog, which
 * builds the log and lets ProfileSummaryTable read the logger's profile columns from that same
 * row. insertLog goes the other way: it flattens a log through toValues and writes it with
 * replace-on-conflict.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqlbrite.BriteDatabase;

import com.pridetix.geocaching.intro.types.ProfileSummary;
import com.pridetix.geocaching.intro.types.TrackableLog;

import java.util.ArrayList;
import java.util.List;

public class TrackableLogTable extends CursorHelper {

    /**
     * This is an inner join on LoggedByGuid = PublicGuid, so a log whose writer has no
     * ProfileSummary row is never returned. ReferenceCode is qualified with the table name so the
     * filter applies to the log's own column.
     */
    public static final String selectLogsByCode =
            String.format("SELECT * FROM %1$s JOIN %2$s ON %3$s = %4$s WHERE %1$s.ReferenceCode = ?",
                    "TrackableLog",
                    "ProfileSummary",
                    "LoggedByGuid",
                    "PublicGuid");

    public static void createTable(SQLiteDatabase db) {
        // Code is the primary key. When SQLite foreign keys are enforced, deleting a Trackable row
        // also removes its logs through the cascade.
        db.execSQL("CREATE TABLE IF NOT EXISTS TrackableLog"
                + "("
                + "Code TEXT PRIMARY KEY,"
                + "ReferenceCode TEXT,"
                + "Date INTEGER,"
                + "Text TEXT,"
                + "ImageCount INTEGER,"
                + "IsEncoded BOOLEAN,"
                + "Latitude REAL,"
                + "Longitude REAL,"
                + "IsArchived BOOLEAN,"
                + "CacheCode TEXT,"
                + "CacheName TEXT,"
                + "LogTypeId INTEGER,"
                + "LoggedByGuid TEXT,"
                + "FOREIGN KEY(ReferenceCode) REFERENCES Trackable"
                + "(ReferenceCode) ON DELETE CASCADE"
                + ")");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS TrackableLog");
    }

    public static List<TrackableLog> queryByCode(SQLiteDatabase db, String code) {
        List<TrackableLog> logs = new ArrayList<>();
        // code binds the single placeholder. An unknown code yields an empty list, because
        // moveToFirst on an empty cursor leaves isAfterLast true and the loop never runs.
        Cursor cursor = db.rawQuery(selectLogsByCode, new String[] { code });
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TrackableLog log = readLog(cursor);
            logs.add(log);
            cursor.moveToNext();
        }
        cursor.close();
        return logs;
    }

    public static void insertLog(BriteDatabase dbw, TrackableLog log) {
        // With CONFLICT_REPLACE, a log whose Code already exists replaces the whole old row.
        // Columns missing from the values, such as the cache columns when geocache is null,
        // therefore end up NULL.
        dbw.insert("TrackableLog", toValues(log), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Takes in a cursor result from the {@link TrackableLogTable#selectLogsByCode}
     * query and converts it into a trackable log
     *
     * The profile summary of the logger is read from the same row
     * @param cursor database cursor
     * @return a hydrated trackable log object with available information
     */
    private static TrackableLog readLog(Cursor cursor) {
        int logTypeId = getInt(cursor, "LogTypeId");
        String cacheCode = getString(cursor, "CacheCode");
        String cacheName = getString(cursor, "CacheName");
        TrackableLog.Geocache geocache = new TrackableLog.Geocache(cacheCode, cacheName);

        ProfileSummary loggedBy = ProfileSummaryTable.readSummary(cursor);

        TrackableLog log = new TrackableLog(logTypeId, geocache, loggedBy);
        log.code = getString(cursor, "Code");
        log.referenceCode = getString(cursor, "ReferenceCode");
        log.date = getDate(cursor, "Date");
        log.text = getString(cursor, "Text");
        log.imageCount = getInt(cursor, "ImageCount");
        log.isEncoded = getBoolean(cursor, "IsEncoded");
        log.latitude = getDouble(cursor, "Latitude");
        log.longitude = getDouble(cursor, "Longitude");
        log.isArchived = getBoolean(cursor, "IsArchived");

        return log;
    }

    private static ContentValues toValues(TrackableLog log) {
        // The capacity of 13 matches the thirteen columns put below when geocache is set.
        ContentValues values = new ContentValues(13);
        values.put("Code", log.code);
        values.put("ReferenceCode", log.referenceCode);
        values.put("Date", dateToString(log.date));
        values.put("Text", log.text);
        values.put("ImageCount", log.imageCount);
        values.put("IsEncoded", log.isEncoded);
        values.put("Latitude", log.latitude);
        values.put("Longitude", log.longitude);
        values.put("IsArchived", log.isArchived);

        if (log.geocache != null) {
            values.put("CacheCode", log.geocache.gcCode);
            values.put("CacheName", log.geocache.name);
        }

        // logType and loggedBy are dereferenced without a check, so both must be non-null or this
        // throws a NullPointerException.
        values.put("LogTypeId", log.logType.id);
        values.put("LoggedByGuid", log.loggedBy.publicGuid);
        return values;
    }
}
