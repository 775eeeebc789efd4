/*
 * Keeps geocache waypoints and special waypoints in a local SQLite table whose primary key is a
 * text Guid, with a unique remote id. Waypoints arrive from legacy geocaches or list items through
 * WaypointConverterKt, are written through toContentValues and are read back through readWaypoint.
 * Every write through toContentValues stamps both LastUpdate and LastSync, so fresh rows count as
 * synced. Later Guid-keyed edits to completion or location stamp only LastUpdate, which makes
 * those rows show up in getUnsyncedWaypoints until updateSyncState advances LastSync.
 */
package com.pridetix.geocaching.intro.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welviro.api.type.GeocacheListItem;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.types.Waypoint;
import com.pridetix.geocaching.intro.util.WaypointConverterKt;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.ArrayList;
import java.util.List;

public class WaypointTable extends CursorHelper {
    private static final String WAYPOINT = "Waypoint";
    private static final String _CODE = "Code";
    private static final String _COMMENT = "Comment";
    private static final String _DESCRIPTION = "Description";
    private static final String _GEOCACHE_CODE = "GeocacheCode";
    private static final String _GUID = "Guid";
    /**
     * Remote id column, UNIQUE but not the key. It stays NULL when a waypoint has no id.
     */
    private static final String _ID = "id";
    private static final String _LATITUDE = "Latitude";
    private static final String _LONGITUDE = "Longitude";
    private static final String _NAME = "Name";
    private static final String _TYPE = "Type";
    private static final String _URL = "Url";
    private static final String _URL_NAME = "UrlName";
    private static final String _UTC_ENTERED_DATE = "UtcEnteredDate";
    private static final String _WPT_TYPE_ID = "WptTypeId";
    private static final String _IS_CORRECTED = "IsCorrected";
    private static final String _LAST_UPDATE = "LastUpdate";
    private static final String _LAST_SYNC = "LastSync";
    private static final String _IS_COMPLETED = "IsCompleted";
    private static final String _IS_PARTIALLY_HIDDEN = "IsPartiallyHidden";
    /**
     * WptTypeId values that mark the rows removed by deleteOrphanWaypoints and
     * deleteSpecialWaypoints; USER_WPT_TYPE_ID also selects rows for getSpecialWaypoints.
     */
    private static final int GEOCACHE_TYPE_ID = -1001;
    private static final int USER_WPT_TYPE_ID = -1002;

    /**
     * Matches on Guid and stamps LastUpdate without LastSync, so the row becomes unsynced. The
     * literal column names equal the constants used elsewhere.
     */
    public static boolean updateCompleted(SQLiteDatabase db, Waypoint waypoint, boolean accepted) {
        ContentValues cv = new ContentValues();
        cv.put("IsCompleted", accepted);
        cv.put("LastUpdate", System.currentTimeMillis());
        int rowsAffected = db.update("Waypoint", cv, _GUID + "=?", new String[]{waypoint.guid});
        return rowsAffected > 0;
    }

    /**
     * Moves the waypoint to the given coordinates and stamps LastUpdate, so the move is reported
     * by getUnsyncedWaypoints.
     */
    public static boolean updateLocation(SQLiteDatabase db, Waypoint waypoint, LatLng latLng) {
        ContentValues cv = new ContentValues();
        cv.put(_LATITUDE, latLng.latitude);
        cv.put(_LONGITUDE, latLng.longitude);
        cv.put(_LAST_UPDATE, System.currentTimeMillis());
        int affected = db.update(WAYPOINT, cv, _GUID + "=?", new String[]{waypoint.guid});
        return affected > 0;
    }

    /**
     * Reads the cursor's current row, which must already be positioned. A NULL id or WptTypeId
     * reads as 0, and LastUpdate and LastSync are not copied into the Waypoint.
     */
    public static Waypoint readWaypoint(Cursor cursor) {
        Waypoint.Builder builder = new Waypoint.Builder();
        builder.setGuid(getString(cursor, _GUID));
        builder.setCode(getString(cursor, _CODE));
        builder.setComment(getString(cursor, _COMMENT));
        builder.setDescription(getString(cursor, _DESCRIPTION));
        builder.setGeocacheCode(getString(cursor, _GEOCACHE_CODE));
        builder.setGuid(getString(cursor, _GUID));
        builder.setId(getInt(cursor, _ID));
        builder.setLatitude(getFloat(cursor, _LATITUDE));
        builder.setLongitude(getFloat(cursor, _LONGITUDE));
        builder.setName(getString(cursor, _NAME));
        builder.setType(getString(cursor, _TYPE));
        builder.setUrl(getString(cursor, _URL));
        builder.setUrlName(getString(cursor, _URL_NAME));
        builder.setUtcEnteredDate(getDate(cursor, _UTC_ENTERED_DATE));
        builder.setWptTypeId(getInt(cursor, _WPT_TYPE_ID));
        builder.setCorrectedCoordinate(getBoolean(cursor, _IS_CORRECTED));
        builder.setUserCompleted(getBoolean(cursor, _IS_COMPLETED));
        builder.setPartiallyHidden(getBoolean(cursor, _IS_PARTIALLY_HIDDEN));
        return builder.build();
    }

    /**
     * @param wpt the waypoint to convert
     * @param geocacheCode code for the geocache a geocache waypoint is being added to. will be null for special waypoints
     * @return ContentValues for waypoint
     */
    public static ContentValues toContentValues(Waypoint wpt, String geocacheCode) {
        ContentValues cv = new ContentValues();
        cv.put(_CODE, wpt.code);
        cv.put(_COMMENT, wpt.comment);
        cv.put(_DESCRIPTION, wpt.description);
        cv.put(_GEOCACHE_CODE, wpt.geocacheCode);
        cv.put(_GUID, wpt.guid);
        if (wpt.id != 0) { // don't put id if it is 0 since null is a valid value
            cv.put(_ID, wpt.id);
        }
        cv.put(_LATITUDE, wpt.getLatitude());
        cv.put(_LONGITUDE, wpt.getLongitude());
        cv.put(_NAME, wpt.name);
        cv.put(_TYPE, wpt.type);
        cv.put(_URL, wpt.url);
        cv.put(_URL_NAME, wpt.urlName);
        cv.put(_UTC_ENTERED_DATE, dateToString(wpt.utcEnteredDate));
        cv.put(_WPT_TYPE_ID, wpt.wptTypeId);
        cv.put(_IS_CORRECTED, wpt.isCorrected());
        // LastSync is read after LastUpdate, so LastSync is at least LastUpdate and a freshly
        // written row does not match the unsynced query.
        cv.put(_LAST_UPDATE, System.currentTimeMillis());
        cv.put(_LAST_SYNC, System.currentTimeMillis());
        cv.put(_IS_COMPLETED, wpt.isUserCompleted());
        cv.put(_IS_PARTIALLY_HIDDEN, wpt.isPartiallyHidden());

        if (wpt.geocacheCode == null && geocacheCode != null) {
            cv.put(_GEOCACHE_CODE, geocacheCode); // geocache waypoint so need to set geocache_code even if it's not on the Waypoint itself
        }
        return cv;
    }

    /**
     * Returns the number of rows removed. When either GeocacheCode or Guid is NULL the <>
     * comparison is not true, so those rows are kept.
     */
    private static int deleteOrphanWaypoints(SQLiteDatabase db) {
        // geocache-type waypoints (wpt_type_id == -1001) whose geocache_code differs from their guid are stranded
        return db.delete(WAYPOINT, _WPT_TYPE_ID + "=? AND " + _GEOCACHE_CODE + " <> " + _GUID, new String[]{String.valueOf(GEOCACHE_TYPE_ID)});
    }

    /**
     * Runs both cleanups in turn and discards their counts. Each deletes by its own type id, so
     * the order does not change the result.
     */
    public static void deleteInvalidWaypoints(SQLiteDatabase db) {
        deleteSpecialWaypoints(db);
        deleteOrphanWaypoints(db);
    }

    /**
     * Removes every row typed USER_WPT_TYPE_ID, which is the same set that getSpecialWaypoints
     * returns.
     */
    private static int deleteSpecialWaypoints(SQLiteDatabase db) {
        return db.delete(WAYPOINT, _WPT_TYPE_ID + "=?", new String[]{String.valueOf(USER_WPT_TYPE_ID)});
    }

    /**
     * Guid is the primary key, so an insert conflicts on a repeated Guid or a repeated non-NULL
     * id, and the caller's conflict algorithm then applies.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + WAYPOINT
                + "("
                + _CODE + " TEXT,"
                + _COMMENT + " TEXT,"
                + _DESCRIPTION + " TEXT,"
                + _GEOCACHE_CODE + " TEXT,"
                + _GUID + " TEXT PRIMARY KEY,"
                + _ID + " INTEGER UNIQUE,"
                + _LATITUDE + " REAL,"
                + _LONGITUDE + " REAL,"
                + _NAME + " TEXT,"
                + _TYPE + " TEXT,"
                + _URL + " TEXT,"
                + _URL_NAME + " TEXT,"
                + _UTC_ENTERED_DATE + " INTEGER,"
                + _WPT_TYPE_ID + " INTEGER,"
                + _IS_CORRECTED + " INTEGER,"
                + _LAST_UPDATE + " INTEGER,"
                + _LAST_SYNC + " INTEGER DEFAULT 0,"
                + _IS_COMPLETED + " INTEGER DEFAULT 0,"
                + _IS_PARTIALLY_HIDDEN + " INTEGER DEFAULT 0"
                + ")");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + WAYPOINT);
    }

    /**
     * Returns every waypoint stored under the geocache code, whatever its type.
     */
    public static List<Waypoint> getWaypointsForGeocache(BriteDatabase db, String geocacheCode) {
        Cursor cursor = db.query("SELECT * FROM " + WAYPOINT + " WHERE "
                + _GEOCACHE_CODE + " = ?", geocacheCode);
        List<Waypoint> wpts = new ArrayList<>(cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            wpts.add(readWaypoint(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return wpts;
    }

    /**
     * Try-with-resources closes the cursor even if a read throws. Rows are sorted by id and then
     * by LastUpdate, both descending, and in SQLite rows with a NULL id sort last in descending
     * order.
     */
    public static List<Waypoint> getSpecialWaypoints(SQLiteDatabase db) {
        List<Waypoint> list = new ArrayList<>();

        try (Cursor cursor = db.query(
                WAYPOINT, // table
                null, // columns
                _WPT_TYPE_ID + "=?", // selection
                new String[]{String.valueOf(USER_WPT_TYPE_ID)}, // selection args
                null, // group by
                null, // having
                _ID + " DESC, " + _LAST_UPDATE + " DESC" // order by: sort by ID then Last Updated
        )) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(readWaypoint(cursor));
                cursor.moveToNext();
            }
        }
        return list;
    }

    /**
     * Matches rows whose LastUpdate exceeds LastSync, which are rows edited by updateCompleted or
     * updateLocation after their last write or sync.
     */
    public static List<Waypoint> getUnsyncedWaypoints(SQLiteDatabase db) {
        String unsyncedItems = _LAST_UPDATE + " > " + _LAST_SYNC;
        Cursor cursor = db.query(WAYPOINT, null, unsyncedItems, null, null, null, null);
        List<Waypoint> waypoints = new ArrayList<>(cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            waypoints.add(readWaypoint(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return waypoints;
    }

    /**
     * CONFLICT_REPLACE lets the converted waypoint overwrite any row with the same Guid or id,
     * including its IsCompleted flag.
     */
    public static void insertFromGeocache(SQLiteDatabase db, LegacyGeocache geocache) {
        Waypoint wpt = WaypointConverterKt.fromLegacyCoordinates(geocache);
        insertWaypoint(db, wpt, geocache.code, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * CONFLICT_IGNORE leaves an existing row with the same Guid or id untouched, so local edits
     * such as completion or a moved location survive.
     */
    public static void upsertFromListItem(BriteDatabase db, GeocacheListItem dto) {
        Waypoint wpt = WaypointConverterKt.fromListItem(dto);
        upsertWaypoint(db, wpt, dto.getReferenceCode(), SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Same conversion as insertFromGeocache, but through BriteDatabase and with CONFLICT_IGNORE,
     * so existing rows are kept.
     */
    public static void upsertFromGeocache(BriteDatabase db, LegacyGeocache geocache) {
        Waypoint wpt = WaypointConverterKt.fromLegacyCoordinates(geocache);
        upsertWaypoint(db, wpt, geocache.code, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Returns the row id from insertWithOnConflict, and the conflict argument picks the behaviour
     * on a duplicate Guid or id.
     */
    public static long insertWaypoint(SQLiteDatabase db, Waypoint wpt, String geocacheCode, int conflict) {
        return db.insertWithOnConflict(WAYPOINT, null, toContentValues(wpt, geocacheCode), conflict);
    }

    /**
     * Same write as insertWaypoint, but through BriteDatabase.insert with the given conflict
     * algorithm.
     */
    public static long upsertWaypoint(BriteDatabase db, Waypoint wpt, String geocacheCode, int conflict) {
        return db.insert(WAYPOINT, toContentValues(wpt, geocacheCode), conflict);
    }

    /**
     * Writes each waypoint with CONFLICT_REPLACE, so an incoming waypoint overwrites any stored
     * row that shares its Guid or id.
     */
    public static void upsertWaypoints(BriteDatabase db, List<Waypoint> waypoints, String geocacheCode) {
        for (Waypoint waypoint : waypoints) {
            upsertWaypoint(db, waypoint, geocacheCode, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Stores the server id and sync time for the row with this Guid. The row leaves
     * getUnsyncedWaypoints only if last_sync is at least its LastUpdate.
     */
    public static boolean updateSyncState(SQLiteDatabase db, Waypoint waypoint, int remote_id, long last_sync) {
        ContentValues cv = new ContentValues();
        cv.put(_LAST_SYNC, last_sync);
        cv.put(_ID, remote_id);
        int affected = db.update(WAYPOINT, cv, _GUID + "=?", new String[]{waypoint.guid});
        return affected > 0;
    }
}
