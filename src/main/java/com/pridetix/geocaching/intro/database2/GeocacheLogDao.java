/*
 * Caches published geocache logs in GeocacheLog, keyed by the numeric log Id, while
 * GeocacheLogPhotoDao keeps each log's images. saveLogs writes every log and its images in one
 * transaction, replacing any row with the same Id. listLogs reads logs back at once with their
 * images attached; queryLogs returns a live query of the bare rows. readLog and toContentValues
 * are the two directions of the row mapping, and the remaining methods create, alter or drop the
 * table.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.types.GeocacheLog;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.QueryObservable;

import java.util.ArrayList;
import java.util.List;

public class GeocacheLogDao extends CursorHelper {
    public static void createTable(SQLiteDatabase db) {
        // Id is an INTEGER PRIMARY KEY and so stands in for the rowid. When foreign keys are
        // enforced, deleting a geocache removes its logs.
        db.execSQL("CREATE TABLE IF NOT EXISTS GeocacheLog("
                + "GeocacheCode TEXT,"
                + "CannotDelete BOOLEAN,"
                + "Code TEXT,"
                + "Username TEXT,"
                + "AvatarUrl TEXT,"
                + "Guid TEXT,"
                + "Id INTEGER PRIMARY KEY,"
                + "IsApproved BOOLEAN,"
                + "IsArchived BOOLEAN,"
                + "LogIsEncoded BOOLEAN,"
                + "LogText TEXT,"
                + "LogTypeId INTEGER,"
                + "LogTypeName TEXT,"
                + "UtcCreateDate INTEGER,"
                + "UpdatedLat REAL,"
                + "updatedLng REAL,"
                + "Url TEXT,"
                + "VisitDate INTEGER,"
                + "VisitDateIso TEXT,"
                + "UserId INTEGER,"
                + "UserPublicGuid TEXT,"
                + "FOREIGN KEY(GeocacheCode) REFERENCES Geocache(Code) ON DELETE CASCADE)");
    }

    /**
     * Reads eagerly, newest created first, and runs one photo query per log, so N logs cost N+1
     * queries.
     */
    public static ArrayList<GeocacheLog> listLogs(BriteDatabase db, String geocacheCode) {
        Cursor cursor = db.query(
                "SELECT * FROM GeocacheLog WHERE GeocacheCode = ? ORDER BY UtcCreateDate DESC",
                geocacheCode);
        ArrayList<GeocacheLog> logs = new ArrayList<>(5);
        // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop never runs and
        // an empty list is returned.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            GeocacheLog log = readLog(cursor);
            log.images.addAll(GeocacheLogPhotoDao.listImages(db, log.id));
            logs.add(log);
        }
        cursor.close();
        return logs;
    }

    /**
     * Schema upgrade; it throws if the column exists, which it does in tables made by the current
     * createTable.
     */
    public static void addVisitDateIso(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE GeocacheLog ADD COLUMN VisitDateIso TEXT");
    }

    /**
     * Same kind of upgrade for the two finder columns; a second run throws on UserId before adding
     * UserPublicGuid.
     */
    public static void addUserColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE GeocacheLog ADD COLUMN UserId INTEGER");
        db.execSQL("ALTER TABLE GeocacheLog ADD COLUMN UserPublicGuid TEXT");
    }

    /**
     * All inserts commit together. If any call throws, the transaction closes without
     * markSuccessful and the batch rolls back. saveImages opens its own transaction nested inside
     * this one. The code argument is used only for logs with no cache code of their own.
     */
    public static void saveLogs(BriteDatabase db, List<GeocacheLog> logs, String code) {
        try (BriteDatabase.Transaction transaction = db.newTransaction()) {
            for (GeocacheLog log : logs) {
                db.insert("GeocacheLog", toContentValues(log, code), SQLiteDatabase.CONFLICT_REPLACE);
                GeocacheLogPhotoDao.saveImages(db, log);
            }

            transaction.markSuccessful();
        }
    }

    /**
     * Re-runs on GeocacheLog changes and orders by ISO visit date, then numeric visit date, then
     * creation time, each newest first. SQLite sorts NULL lowest, so logs lacking VisitDateIso
     * come after those that have it. Rows carry no images here.
     */
    public static QueryObservable queryLogs(BriteDatabase db, String code) {
        return db.createQuery(
                "GeocacheLog",
                "SELECT * FROM GeocacheLog WHERE GeocacheCode = ? ORDER BY " +
                        "VisitDateIso DESC, VisitDate DESC, UtcCreateDate DESC",
                code);
    }

    /**
     * Removes one cache's logs; their photo rows go too only if foreign key cascades are enforced.
     */
    public static void deleteLogs(BriteDatabase db, String code) {
        try (BriteDatabase.Transaction transaction = db.newTransaction()) {
            db.delete("GeocacheLog", "GeocacheCode = ?", code);
            transaction.markSuccessful();
        }
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS GeocacheLog");
    }

    /**
     * userId stays null for a NULL column instead of becoming a default number. UpdatedLat and
     * updatedLng are written by toContentValues but not read back here.
     */
    public static GeocacheLog readLog(Cursor cursor) {
        GeocacheLog.Builder builder = new GeocacheLog.Builder();
        Integer userId = !cursor.isNull(cursor.getColumnIndex("UserId")) ? getInt(cursor, "UserId") : null;
        String publicGuid = getString(cursor, "UserPublicGuid");
        builder.setFinder(new GeocacheLog.User(getString(cursor, "Username"), getString(cursor, "AvatarUrl"), userId, publicGuid));
        builder.setLogTypeId(getInt(cursor, "LogTypeId"));
        builder.setLogTypeName(getString(cursor, "LogTypeName"));
        builder.setCacheCode(getString(cursor, "GeocacheCode"));
        builder.setCannotDelete(getBoolean(cursor, "CannotDelete"));
        builder.setCode(getString(cursor, "Code"));
        builder.setGuid(getString(cursor, "Guid"));
        builder.setId(getInt(cursor, "Id"));
        builder.setIsApproved(getBoolean(cursor, "IsApproved"));
        builder.setIsArchived(getBoolean(cursor, "IsArchived"));
        builder.setLogIsEncoded(getBoolean(cursor, "LogIsEncoded"));
        builder.setLogText(getString(cursor, "LogText"));
        builder.setUtcCreateDate(getDate(cursor, "UtcCreateDate"));
        builder.setUrl(getString(cursor, "Url"));
        builder.setVisitDate(getDate(cursor, "VisitDate"));
        builder.setVisitDateIso(getString(cursor, "VisitDateIso"));
        return builder.build();
    }

    /**
     * The argument's cache code is used only when the log has none; a log's own code always wins.
     */
    private static ContentValues toContentValues(GeocacheLog log, String cacheCode) {
        ContentValues values = new ContentValues();
        if (cacheCode != null && log.cacheCode == null) {
            values.put("GeocacheCode", cacheCode);
        } else {
            values.put("GeocacheCode", log.cacheCode);
        }
        values.put("CannotDelete", log.cannotDelete);
        values.put("Code", log.code);
        values.put("Username", log.finder.username);
        values.put("AvatarUrl", log.finder.avatarUrl);
        values.put("UserId", log.finder.id);
        values.put("UserPublicGuid", log.finder.publicGuid);
        values.put("Guid", log.guid);
        values.put("Id", log.id);
        values.put("IsApproved", log.isApproved);
        values.put("IsArchived", log.isArchived);
        values.put("LogIsEncoded", log.logIsEncoded);
        values.put("LogText", log.logText);
        values.put("LogTypeId", log.logType.logTypeId);
        values.put("LogTypeName", log.logType.logTypeName);
        values.put("UtcCreateDate", dateToString(log.utcCreateDate));
        values.put("UpdatedLat", log.updatedLat);
        values.put("updatedLng", log.updatedLng);
        values.put("Url", log.url);
        values.put("VisitDate", dateToString(log.visitDate));
        values.put("VisitDateIso", log.visitDateIso);

        return values;
    }
}
