/*
 * Stores waypoints in the Waypoint table, keyed by Guid, with a separate UNIQUE id column. Edits
 * through updateCompleted and updateLocation bump LastUpdate, which makes the row show up in
 * queryUnsynced until updateSyncState records a LastSync. Inserts take a conflict mode: the
 * list-item and g.f.c.a geocache helpers use IGNORE, while saveAll and the SQLiteDatabase geocache
 * helper use REPLACE. clearTemporary deletes the rows with WptTypeId -1002 and the -1001 rows
 * whose GeocacheCode differs from their Guid.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welviro.api.type.GeocacheListItem;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.util.WaypointFactoryKt;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.types.Waypoint;

import java.util.ArrayList;
import java.util.List;

public class WaypointTable extends CursorHelper {

	/**
	 * Only rows with WptTypeId -1001 whose GeocacheCode differs from their Guid are deleted. Under
	 * SQL rules, a NULL in either column makes "<>" unknown, so such rows stay.
	 */
	private static int deleteOrphanWaypoints(SQLiteDatabase db){

		String deleteOrphans = "WptTypeId=? AND GeocacheCode <> Guid";

		return db.delete("Waypoint", deleteOrphans, new String[]{String.valueOf(-1001)});
	}

	/**
	 * Returns nothing and discards both delete counts.
	 */
	public static void clearTemporary(SQLiteDatabase database) {
		deleteUserWaypoints(database);
		deleteOrphanWaypoints(database);
	}

	private static int deleteUserWaypoints(SQLiteDatabase db) {
		return db.delete("Waypoint", "WptTypeId=?", new String[]{String.valueOf(-1002)});
	}

	public static void createTable(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS Waypoint("
				+ "Code TEXT,"
				+ "Comment TEXT,"
				+ "Description TEXT,"
				+ "GeocacheCode TEXT,"
				+ "Guid TEXT PRIMARY KEY,"
				+ "id INTEGER UNIQUE,"
				+ "Latitude REAL,"
				+ "Longitude REAL,"
				+ "Name TEXT,"
				+ "Type TEXT,"
				+ "Url TEXT,"
				+ "UrlName TEXT,"
				+ "UtcEnteredDate INTEGER,"
				+ "WptTypeId INTEGER,"
				+ "IsCorrected INTEGER,"
				+ "LastUpdate INTEGER,"
				+ "LastSync INTEGER DEFAULT 0,"
				+ "IsCompleted INTEGER DEFAULT 0,"
				+ "IsPartiallyHidden INTEGER DEFAULT 0"
				+ ")");
	}

	public static void dropTable(SQLiteDatabase database) {
		database.execSQL("DROP TABLE IF EXISTS Waypoint");
	}

	public static List<Waypoint> queryUserWaypoints(SQLiteDatabase database) {
		List<Waypoint> waypoints = new ArrayList<>();

		// Results are sorted by id first and then by LastUpdate, so LastUpdate only breaks ties
		// between equal ids, or among NULL ids.
		Cursor cursor = database
				.query("Waypoint", null, "WptTypeId=?", new String[]{String.valueOf(-1002)}, null, null, "id DESC, LastUpdate DESC");

		try {
			// On an empty result the cursor ends up after the last row, so the loop body never
			// runs and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				waypoints.add(fromCursor(cursor));
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}

		return waypoints;
	}

	public static List<Waypoint> queryUnsynced(SQLiteDatabase database) {
		Cursor cursor = database
				.query("Waypoint", null, "LastUpdate > LastSync", null, null, null, null);
		List<Waypoint> unsynced = new ArrayList<>(cursor.getCount());

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			unsynced.add(fromCursor(cursor));
			cursor.moveToNext();
		}
		cursor.close();

		return unsynced;
	}

	/**
	 * Attempts to save a list of waypoints mapped to the provided GC code
	 */
	public static void saveAll(g.f.c.a dbw, List<Waypoint> wpts, String code) {
		for (Waypoint wpt : wpts) {
			// With REPLACE, a waypoint whose Guid or id matches an existing row replaces that row.
			insertWaypoint(dbw, wpt, code, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	public static long insertWaypoint(g.f.c.a dbw, Waypoint wpt, String code, int algo) {
		// Same values as the SQLiteDatabase overload below. The conflict mode in algo decides what
		// happens when the Guid or id already exists.
		return dbw.a("Waypoint", toContentValues(wpt, code), algo);
	}

	public static long insertWaypoint(SQLiteDatabase db, Waypoint wpt, String code, int algo) {
		return db.insertWithOnConflict("Waypoint", null, toContentValues(wpt, code), algo);
	}

	public static List<Waypoint> queryByGeocache(g.f.c.a dbw, String geocacheCode) {
		Cursor cursor = dbw
				.a("SELECT * FROM Waypoint WHERE GeocacheCode = ?", new String[]{geocacheCode});
		List<Waypoint> wpts = new ArrayList<>(cursor.getCount());
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			wpts.add(fromCursor(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return wpts;
	}

	/**
	 * Only LastSync and id are written, and LastUpdate is left as it is. Because id is UNIQUE, a
	 * wptId already held by another row violates the constraint.
	 */
	public static boolean updateSyncState(SQLiteDatabase db, Waypoint wpt, int wptId, long lastSync) {
		ContentValues values = new ContentValues();
		values.put("LastSync", lastSync);
		values.put("id", wptId);
		return db.update("Waypoint", values, "Guid=?", new String[]{wpt.guid}) > 0;
	}

	public static boolean updateCompleted(SQLiteDatabase db, Waypoint wpt, boolean completed) {
		ContentValues values = new ContentValues();
		// Raising LastUpdate without touching LastSync makes the row count as unsynced in
		// queryUnsynced.
		values.put("IsCompleted", completed);
		values.put("LastUpdate", System.currentTimeMillis());
		return db.update("Waypoint", values, "Guid=?", new String[]{wpt.guid}) > 0;
	}

	public static boolean updateLocation(SQLiteDatabase db, Waypoint wpt, LatLng location) {
		ContentValues values = new ContentValues();
		values.put("Latitude", location.latitude);
		values.put("Longitude", location.longitude);
		values.put("LastUpdate", System.currentTimeMillis());
		return db.update("Waypoint", values, "Guid=?", new String[]{wpt.guid}) > 0;
	}

	public static Waypoint fromCursor(Cursor cursor) {
		Waypoint.Builder b = new Waypoint.Builder();
		// Both identifier and guid come from the Guid column.
		b.identifier(getString(cursor, "Guid"));
		b.code(getString(cursor, "Code"));
		b.comment(getString(cursor, "Comment"));
		b.description(getString(cursor, "Description"));
		b.geocacheCode(getString(cursor, "GeocacheCode"));
		b.guid(getString(cursor, "Guid"));
		b.id(getInt(cursor, "id"));
		b.latitude(getFloat(cursor, "Latitude"));
		b.longitude(getFloat(cursor, "Longitude"));
		b.name(getString(cursor, "Name"));
		b.type(getString(cursor, "Type"));
		b.url(getString(cursor, "Url"));
		b.urlName(getString(cursor, "UrlName"));
		b.utcEnteredDate(getDate(cursor, "UtcEnteredDate"));
		b.wptTypeId(getInt(cursor, "WptTypeId"));
		b.corrected(getBoolean(cursor, "IsCorrected"));
		b.completed(getBoolean(cursor, "IsCompleted"));
		b.partiallyHidden(getBoolean(cursor, "IsPartiallyHidden"));
		return b.build();
	}

	public static ContentValues toContentValues(Waypoint wpt, String geocacheCode) {
		ContentValues values = new ContentValues();
		values.put("Code", wpt.code);
		values.put("Comment", wpt.comment);
		values.put("Description", wpt.description);
		values.put("GeocacheCode", wpt.geocacheCode);
		values.put("Guid", wpt.guid);
		int id = wpt.id;
		// An id of 0 is not stored, so an inserted row gets NULL there. SQLite allows many NULLs
		// in a UNIQUE column.
		if (id != 0) {
			// Add in the id if we have it
			values.put("id", id);
		}
		values.put("Latitude", wpt.getLatitude());
		values.put("Longitude", wpt.getLongitude());
		values.put("Name", wpt.name);
		values.put("Type", wpt.type);
		values.put("Url", wpt.url);
		values.put("UrlName", wpt.urlName);
		values.put("UtcEnteredDate", dateToString(wpt.utcEnteredDate));
		values.put("WptTypeId", wpt.wptTypeId);
		values.put("IsCorrected", wpt.isCorrected());
		values.put("LastUpdate", System.currentTimeMillis());
		// LastSync is read after LastUpdate, so it is equal or later and a fresh write does not
		// count as unsynced.
		values.put("LastSync", System.currentTimeMillis());
		values.put("IsCompleted", wpt.getCompleted());
		values.put("IsPartiallyHidden", wpt.isPartiallyHidden());

		// Runs after GeocacheCode was put, so it replaces that column's value only when the
		// waypoint has none. A null parameter adds nothing.
		if (wpt.geocacheCode == null && geocacheCode != null) {
			// fall back to the given geocache code when the waypoint has none
			values.put("GeocacheCode", geocacheCode);
		}
		return values;
	}

	public static void insertListItem(g.f.c.a dbw, GeocacheListItem stop) {
		// IGNORE leaves an existing row with the same Guid or id untouched.
		insertWaypoint(dbw, WaypointFactoryKt.fromListItem(stop), stop.getReferenceCode(), SQLiteDatabase.CONFLICT_IGNORE);
	}

	public static void insertGeocache(g.f.c.a dbw, LegacyGeocache cache) {
		insertWaypoint(dbw, WaypointFactoryKt.fromLegacyRaw(cache), cache.code, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public static void insertGeocache(SQLiteDatabase db, LegacyGeocache cache) {
		// Unlike the g.f.c.a overload above, this one uses REPLACE, so an existing row for the
		// cache is overwritten.
		insertWaypoint(db, WaypointFactoryKt.fromLegacyRaw(cache), cache.code, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
