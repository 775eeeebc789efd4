/*
 * Keeps user-created waypoints in a local SQLite table whose key is a local row id, with a
 * separate unique remote id that stays NULL until one is known. Writes go through toContentValues,
 * which stamps LastUpdate with the current time, and reads go through readUserWaypoint. A row
 * counts as unsynced while LastUpdate is greater than LastSync and it is not flagged deleted. Sync
 * code advances LastSync through updateUserSyncState or through upserts with didSync set. Deletion
 * removes never-synced rows outright and otherwise sets IsDeleted, so getDeletedUserWaypoints can
 * report those rows.
 */
package com.pridetix.geocaching.intro.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger;
import com.pridetix.geocaching.intro.types.Waypoint;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserWaypointTable extends CursorHelper {
    private static final String USER_WAYPOINT = "UserWaypoint";
    private static final String _ID = "_id";
    private static final String _GEOCACHE_CODE = "GeocacheCode";
    private static final String _DESCRIPTION = "Description";
    /**
     * Remote id column, UNIQUE in the schema and distinct from the local _id key. It stays NULL
     * until a waypoint has a remote id.
     */
    private static final String _REMOTE_ID = "id";
    private static final String _IS_CORRECTED = "IsCorrected";
    private static final String _LATITUDE = "Latitude";
    private static final String _LONGITUDE = "Longitude";
    private static final String _UTC_ENTERED_DATE = "UtcEnteredDate";
    private static final String _USER_ID = "UserId";
    private static final String _LAST_UPDATE = "LastUpdate";
    /**
     * A LastSync of 0 means never synced. deleteOrMarkUserWaypoint relies on that value to choose
     * a hard delete.
     */
    private static final String _LAST_SYNC = "LastSync";
    /**
     * Soft-delete flag: flagged rows are skipped by the unsynced and per-geocache queries and are
     * returned by getDeletedUserWaypoints.
     */
    private static final String _IS_DELETED = "IsDeleted";
    private static final String _IS_COMPLETED = "IsCompleted";
    private static final String _NAME = "Name";

    /**
     * Reads the cursor's current row, so the cursor must already sit on a row. LastUpdate and
     * LastSync are not copied into the Waypoint. A NULL remote id comes back as 0 through getInt.
     */
    public static Waypoint readUserWaypoint(Cursor cursor) {
        Waypoint.Builder builder = new Waypoint.Builder();
        builder.setLocalId(getInt(cursor, _ID));
        builder.setGeocacheCode(getString(cursor, _GEOCACHE_CODE));
        builder.setDescription(getString(cursor, _DESCRIPTION));
        builder.setId(getInt(cursor, _REMOTE_ID));
        builder.setCorrectedCoordinate(getBoolean(cursor, _IS_CORRECTED));
        builder.setLatitude(getFloat(cursor, _LATITUDE));
        builder.setLongitude(getFloat(cursor, _LONGITUDE));
        builder.setUtcEnteredDate(getDate(cursor, _UTC_ENTERED_DATE));
        builder.setUserId(getInt(cursor, _USER_ID));
        builder.setName(getString(cursor, _NAME));
        builder.setUserCompleted(getBoolean(cursor, _IS_COMPLETED));
        builder.setDeleted(getBoolean(cursor, _IS_DELETED));
        return builder.build();
    }

    public static ContentValues toContentValues(Waypoint userWaypoint, String geocacheCode) {
        ContentValues contentValues = new ContentValues();
        if (userWaypoint.localId != 0) { // don't put id if it is 0 since null is a valid value
            contentValues.put(_ID, userWaypoint.localId);
        }
        contentValues.put(_GEOCACHE_CODE, userWaypoint.geocacheCode);
        contentValues.put(_DESCRIPTION, userWaypoint.description);
        // Leaving the remote id out stores NULL. SQLite lets many NULLs share a UNIQUE column,
        // whereas two rows holding 0 would conflict.
        if (userWaypoint.id != 0) {
            contentValues.put(_REMOTE_ID, userWaypoint.id);
        }
        contentValues.put(_IS_CORRECTED, userWaypoint.isCorrected());
        contentValues.put(_LATITUDE, userWaypoint.getLatitude());
        contentValues.put(_LONGITUDE, userWaypoint.getLongitude());
        contentValues.put(_UTC_ENTERED_DATE, dateToString(userWaypoint.utcEnteredDate));
        contentValues.put(_USER_ID, userWaypoint.userId);
        // Every write stamps LastUpdate with the current time, so the row counts as unsynced until
        // LastSync reaches at least that value.
        contentValues.put(_LAST_UPDATE, System.currentTimeMillis());
        contentValues.put(_NAME, userWaypoint.name);

        // if we dont have a geocache code yet (new waypoint, not loaded from the DB), use the geocacheCode param.
        if (userWaypoint.geocacheCode == null && geocacheCode != null) {
            contentValues.put(_GEOCACHE_CODE, geocacheCode);
        }
        // LastSync, IsDeleted and IsCompleted are not set here, so a fresh insert takes the column
        // default of 0 for each.
        return contentValues;
    }

    /**
     * Hard delete with no soft-delete step. It matches on the remote id when that is known and on
     * the local id otherwise; for example, id 0 with localId 7 deletes the row whose _id is 7.
     */
    public static boolean deleteUserWaypoint(SQLiteDatabase db, Waypoint uwp) {
        if (uwp.id != 0) {
            int deleted = db.delete(USER_WAYPOINT, _REMOTE_ID + "=?", new String[]{String.valueOf(uwp.id)});
            return deleted > 0;
        } else {
            int deleted = db.delete(USER_WAYPOINT, _ID + "=?", new String[]{String.valueOf(uwp.localId)});
            return deleted > 0;
        }
    }

    /**
     * INTEGER PRIMARY KEY makes _id the rowid, so an insert that leaves _id out gets a new id,
     * which insert returns. IF NOT EXISTS makes a repeated call harmless.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + USER_WAYPOINT
                + "("
                + _ID + " INTEGER PRIMARY KEY,"
                + _GEOCACHE_CODE + " TEXT,"
                + _DESCRIPTION + " TEXT,"
                + _REMOTE_ID + " INTEGER UNIQUE,"
                + _IS_CORRECTED + " INTEGER,"
                + _LATITUDE + " REAL,"
                + _LONGITUDE + " REAL,"
                + _UTC_ENTERED_DATE + " INTEGER,"
                + _USER_ID + " INTEGER,"
                + _LAST_UPDATE + " INTEGER,"
                + _LAST_SYNC + " INTEGER DEFAULT 0,"
                + _IS_DELETED + " INTEGER DEFAULT 0,"
                + _IS_COMPLETED + " INTEGER DEFAULT 0,"
                + _NAME + " TEXT"
                + ")");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + USER_WAYPOINT);
    }

    /**
     * Selects rows changed since their last sync, leaving out soft-deleted ones; for example,
     * LastUpdate 2000 with LastSync 0 is selected. An IllegalStateException is logged and gives an
     * empty list.
     */
    public static List<Waypoint> getUnsyncedUserWaypoints(SQLiteDatabase db) {
        try {
            Cursor cursor = db.query(
                    USER_WAYPOINT, // table
                    null, // columns
                    _LAST_UPDATE + " > " + _LAST_SYNC + " AND " + _IS_DELETED + " IS 0", // selection --this filters out deleted waypoints
                    null, // selection args
                    null, // group by
                    null, // having
                    null); // order by
            try {
                List<Waypoint> list = new ArrayList<>(cursor.getCount());
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop adds nothing.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(readUserWaypoint(cursor));
                    cursor.moveToNext();
                }
                return list;
            } finally {
                // The cursor is closed in finally, so it is released even when reading a row
                // throws.
                cursor.close();
            }
        } catch (IllegalStateException e) {
            CrashLogger.recordException(e);
            return Collections.emptyList();
        }
    }

    /**
     * Returns the geocache's non-deleted waypoints. The code is bound as a query argument rather
     * than joined into the SQL.
     */
    public static List<Waypoint> getUserWaypointsForGeocache(BriteDatabase db, String geocacheCode) {
        String sql = "SELECT * FROM " + USER_WAYPOINT + " WHERE " + _GEOCACHE_CODE + "=? AND " + _IS_DELETED + " IS 0";
        Cursor cursor = db.query(sql, geocacheCode);
        List<Waypoint> list = new ArrayList<>(cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(readUserWaypoint(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Returns null when no row has that local id, and also when an IllegalStateException is caught
     * and logged.
     */
    public static Waypoint getUserWaypointByLocalId(int userWaypointId, SQLiteDatabase db) {
        Waypoint waypoint = null;
        try {
            Cursor cursor = db.query(
                    USER_WAYPOINT, // table
                    null, // columns
                    _ID + " = ?", // selection
                    new String[]{Integer.toString(userWaypointId)}, // selection args
                    null, // group by
                    null, // having
                    null); // order by

            try {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    waypoint = readUserWaypoint(cursor);
                }
                return waypoint;
            } finally {
                cursor.close();
            }
        } catch (IllegalStateException e) {
            CrashLogger.recordException(e);
            return waypoint;
        }
    }

    /**
     * In this class only deleteOrMarkUserWaypoint sets IsDeleted, and only on rows whose LastSync
     * is nonzero, so these are rows that had been synced.
     */
    public static List<Waypoint> getDeletedUserWaypoints(SQLiteDatabase db) {
        Cursor cursor = db.query(
                USER_WAYPOINT, // table
                null, // columns
                _IS_DELETED + " > 0", // selection
                null, // selection args
                null, // group by
                null, // having
                null);

        List<Waypoint> list = new ArrayList<>(cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(readUserWaypoint(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Passes didSync as false, so the row keeps its previous LastSync and stays unsynced after the
     * fresh LastUpdate stamp.
     */
    public static Waypoint insertUserWaypoint(BriteDatabase db, Waypoint wpt, String geocacheCode, int conflict) {
        return upsertUserWaypoint(db, wpt, geocacheCode, conflict, false);
    }

    public static Waypoint upsertUserWaypoint(BriteDatabase db, Waypoint wpt, String geocacheCode, int conflict, boolean didSync) {
        ContentValues values = toContentValues(wpt, geocacheCode);
        // An existing row keeps its completed state and its LastSync across a replace.
        Cursor old = db.query("SELECT " + _LAST_SYNC + ", " + _IS_COMPLETED + " FROM " + USER_WAYPOINT
                + " WHERE " + _ID + "=? OR " + _REMOTE_ID + "=?", String.valueOf(wpt.localId), String.valueOf(wpt.id));
        // Only the first matching row is used, and a match on either the local id or the remote id
        // counts. When nothing matches, a new row takes the column default of 0 for both columns.
        if (old.moveToFirst()) {
            values.put(_LAST_SYNC, old.getLong(0));
            values.put(_IS_COMPLETED, old.getInt(1));
        }
        old.close();
        // LastSync is read after toContentValues stamped LastUpdate, so LastSync is at least
        // LastUpdate and the row drops out of getUnsyncedUserWaypoints.
        if (didSync) {
            values.put(_LAST_SYNC, System.currentTimeMillis());
        }
        // The conflict algorithm decides what happens when the _id or the unique remote id already
        // exists, for example replace or ignore.
        long id = db.insert(USER_WAYPOINT, values, conflict);
        Waypoint waypoint = null;
        // Only a positive row id is re-read, and any other result returns null. Re-reading hands
        // back the assigned local id together with the stored defaults.
        if (id > 0) {
            Cursor cursor = db.query("SELECT * FROM " + USER_WAYPOINT + " WHERE " + _ID + "=?", String.valueOf(id));
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                waypoint = readUserWaypoint(cursor);
            }
            cursor.close();
        }
        return waypoint;
    }

    /**
     * Each waypoint goes through upsertUserWaypoint with didSync set to true, so every row written
     * here is marked synced.
     */
    public static void upsertUserWaypoints(BriteDatabase db, List<Waypoint> waypoints, String geocacheCode, int conflictAlgorithm) {
        for (Waypoint waypoint : waypoints) {
            upsertUserWaypoint(db, waypoint, geocacheCode, conflictAlgorithm, true);
        }
    }

    public static boolean deleteOrMarkUserWaypoint(SQLiteDatabase db, Waypoint userWaypoint) {
        // if it's not synced then delete it, otherwise mark it as deleted
        int deleted = db.delete(USER_WAYPOINT, _LAST_SYNC + " IS 0 AND " + _ID + " = ?", new String[]{Integer.toString(userWaypoint.localId)});
        // Nothing deleted means the row has been synced or does not exist. The soft delete then
        // reaches any row with that local id, so the method returns false only when no such row
        // exists.
        if (deleted == 0) {
            ContentValues cv = new ContentValues();
            // The new LastUpdate does not put the row back into getUnsyncedUserWaypoints, because
            // that query filters on IsDeleted.
            cv.put(_LAST_UPDATE, System.currentTimeMillis());
            cv.put(_IS_DELETED, true);
            deleted = db.update(USER_WAYPOINT, cv, _ID + "=?", new String[]{String.valueOf(userWaypoint.localId)});
        }
        return deleted > 0;
    }

    /**
     * Stores the server id and sync time for a row found by local id. The row leaves the unsynced
     * query only if lastSync is at least its LastUpdate.
     */
    public static boolean updateUserSyncState(SQLiteDatabase db, Waypoint userWaypoint, int id, long lastSync) {
        ContentValues values = new ContentValues();
        values.put(_LAST_SYNC, lastSync);
        values.put(_REMOTE_ID, id);
        int rowsAffected = db.update(USER_WAYPOINT, values, _ID + "=?", new String[]{String.valueOf(userWaypoint.localId)});
        return rowsAffected > 0;
    }

    /**
     * Stamping LastUpdate makes the completion change appear in getUnsyncedUserWaypoints.
     */
    public static boolean updateUserCompleted(SQLiteDatabase db, Waypoint waypoint, boolean accepted) {
        ContentValues cv = new ContentValues();
        cv.put(_LAST_UPDATE, System.currentTimeMillis());
        cv.put(_IS_COMPLETED, accepted);
        int rowsAffected = db.update(USER_WAYPOINT, cv, _ID + "=?", new String[]{String.valueOf(waypoint.localId)});
        return rowsAffected > 0;
    }
}
