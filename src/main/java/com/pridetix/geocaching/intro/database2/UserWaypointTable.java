/*
 * Keeps user waypoints for geocaches in a UserWaypoint table and tracks which ones still need
 * syncing. Each row has a local _id plus a unique id column; toValues leaves id NULL while the
 * waypoint's id is 0, and markSynced can set it later. A LastSync of 0 means the row was never
 * synced. Edits stamp LastUpdate, so getModified finds rows with LastUpdate after LastSync.
 * deleteOrMarkDeleted removes never-synced rows outright and flags synced ones with IsDeleted,
 * which getDeleted then returns. upsertWaypoint writes with replace and returns the stored row,
 * re-read through readWaypoint.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqlbrite.BriteDatabase;

import com.pridetix.geocaching.intro.types.Waypoint;

import java.util.ArrayList;
import java.util.List;

public class UserWaypointTable extends CursorHelper {
	public static void createTable(SQLiteDatabase db) {
		// _id is INTEGER PRIMARY KEY, so it is the SQLite rowid and the value an insert returns.
		// id is UNIQUE but may be NULL on many rows, because SQLite treats NULLs as distinct.
		db.execSQL("CREATE TABLE IF NOT EXISTS UserWaypoint" + '(' + "_id INTEGER"
				+ " PRIMARY KEY," + "GeocacheCode TEXT," + "Description TEXT," + "id INTEGER"
				+ " UNIQUE," + "IsCorrected INTEGER," + "Latitude REAL," + "Longitude REAL,"
				+ "UtcEnteredDate INTEGER," + "UserId INTEGER," + "LastUpdate INTEGER," + "LastSync"
				+ " INTEGER DEFAULT 0," + "IsDeleted INTEGER DEFAULT 0," + "IsCompleted INTEGER DEFAULT 0,"
				+ "Name TEXT" + ")");
	}

	public static boolean deleteOrMarkDeleted(SQLiteDatabase db, Waypoint toDelete) {
		// Only rows that were never synced (LastSync 0) are removed here. For a synced row this
		// deletes nothing, and the update below runs instead.
		int affected = db.delete("UserWaypoint", "LastSync IS 0 AND _id = ?", new String[]{Integer
				.toString(toDelete.localId)});
		if (affected == 0) {
			// already synced, mark deleted instead of removing
			ContentValues values = new ContentValues();
			values.put("LastUpdate", System.currentTimeMillis());
			values.put("IsDeleted", true);
			affected = db.update("UserWaypoint", values, "_id=?", new String[]{String.valueOf(toDelete
					.localId)});
		}

		// Returns true if either the delete or the update touched a row, and false when no row has
		// this localId.
		return (affected > 0);
	}

	// find all waypoints which have been modified after sync
	public static List<Waypoint> getModified(SQLiteDatabase db) {
		// A row saved with isSync true gets LastSync stamped after toValues set LastUpdate, so it
		// is not returned here. A later saveWaypoint or setCompleted call sets a newer LastUpdate
		// and makes it show up. Soft-deleted rows are excluded; getDeleted returns them instead.
		Cursor cursor = db.query("UserWaypoint", null, "LastUpdate > LastSync AND IsDeleted"
				+ " IS 0", null, null, null, null);

		List<Waypoint> fromCache = new ArrayList<Waypoint>(cursor.getCount());

		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			Waypoint wayPoint = UserWaypointTable.readWaypoint(cursor);
			fromCache.add(wayPoint);
			cursor.moveToNext();
		}

		cursor.close();
		return fromCache;
	}

	public static List<Waypoint> getDeleted(SQLiteDatabase db) {
		Cursor cursor = db.query("UserWaypoint", null, "IsDeleted > 0", null, null, null, null);
		List<Waypoint> fromCache = new ArrayList<Waypoint>(cursor.getCount());

		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			Waypoint wayPoint = UserWaypointTable.readWaypoint(cursor);
			fromCache.add(wayPoint);
			cursor.moveToNext();
		}

		cursor.close();

		return fromCache;
	}

	public static void saveSynced(BriteDatabase dbw, List<Waypoint> waypoints, String gcCode, int userId) {
		for (Waypoint waypoint : waypoints) {
			upsertWaypoint(dbw, waypoint, gcCode, userId, true);
		}
	}

	public static Waypoint saveWaypoint(BriteDatabase dbw, Waypoint waypoint, String gcCode, int userId) {
		return upsertWaypoint(dbw, waypoint, gcCode, userId, false);
	}

	public static Waypoint upsertWaypoint(BriteDatabase dbw, Waypoint toUpsert, String gcCode,
										  int userId, boolean isSync) {
		final ContentValues values = toValues(toUpsert, gcCode);
		// An existing row keeps its completed state and its LastSync across the replace.
		final Cursor old = dbw.query("SELECT LastSync, IsCompleted FROM UserWaypoint"
				+ " WHERE _id=? OR id=?", new String[]{String.valueOf(toUpsert.localId),
				String.valueOf(toUpsert.id)});
		// The lookup matches on either key, so a server copy with a known id can find the local
		// row. When nothing matches, neither value is put, and the new row gets the column default
		// of 0 for both, meaning it counts as never synced.
		if (old.moveToFirst()) {
			values.put("LastSync", old.getLong(0));
			values.put("IsCompleted", old.getInt(1));
		}
		old.close();
		// The sync stamp is applied after the old LastSync is copied, so it overrides that value.
		if (isSync) {
			values.put("LastSync", System.currentTimeMillis());
		}
		// REPLACE deletes any row that clashes on _id or id before inserting. Columns missing from
		// the values, such as IsDeleted, therefore go back to their defaults.
		final long rowId = dbw.insert("UserWaypoint", values, SQLiteDatabase.CONFLICT_REPLACE);
		Waypoint created = null;
		// rowId is the new _id. A failed insert returns -1, which skips the read-back, so the
		// method returns null.
		if (rowId > 0) {
			final Cursor c = dbw.query("SELECT * FROM UserWaypoint"
					+ " WHERE _id=?", new String[]{String.valueOf(rowId)});
			c.moveToFirst();
			if (!c.isAfterLast()) {
				created = readWaypoint(c);
			}
			c.close();
		}
		return created;
	}

	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS UserWaypoint");
	}

	public static List<Waypoint> findByGeocacheCode(BriteDatabase dbw, String gcCode) {
		final Cursor c = dbw.query("SELECT * FROM UserWaypoint"
						+ " WHERE GeocacheCode=? AND IsDeleted IS 0",
				new String[]{gcCode});
		final List<Waypoint> results = new ArrayList<Waypoint>(c.getCount());
		c.moveToFirst();
		while (!c.isAfterLast()) {
			results.add(readWaypoint(c));
			c.moveToNext();
		}
		c.close();
		return results;
	}

	// update the waypoint after it has been uploaded
	public static boolean markSynced(SQLiteDatabase db, Waypoint updatedWaypoint, int waypointId, long datestamp) {
		ContentValues values = new ContentValues();
		// Once datestamp is at least the row's LastUpdate, getModified stops returning the row.
		values.put("LastSync", datestamp);
		values.put("id", waypointId);

		// updating row
		int affected = db.update("UserWaypoint", values, "_id=?", new String[]{String.valueOf(updatedWaypoint.localId)});
		return affected > 0;
	}

	public static boolean deleteWaypoint(SQLiteDatabase readableDatabase, Waypoint wayPoint) {
		final int waypointId = wayPoint.id;
		int rows = 0;
		// Rows are removed outright with no IsDeleted marker. The server id is used when it is
		// set, and the local _id otherwise.
		if (waypointId != 0) {
			rows = readableDatabase.delete("UserWaypoint", "id"
					+ "=?", new String[]{String.valueOf(waypointId)});
		} else {
			rows = readableDatabase.delete("UserWaypoint", "_id=?",
					new String[]{String.valueOf(wayPoint.localId)});
		}
		return rows > 0;
	}

	public static boolean setCompleted(SQLiteDatabase readableDatabase, Waypoint wayPoint, boolean isCompleted) {
		ContentValues values = new ContentValues();
		// Bumping LastUpdate makes the change visible to getModified.
		values.put("LastUpdate", System.currentTimeMillis());
		values.put("IsCompleted", (isCompleted));

		int affected = readableDatabase.update("UserWaypoint", values, "_id=?", new String[]{String.valueOf(wayPoint.localId)});
		return affected > 0;
	}

	public static Waypoint readWaypoint(Cursor cursor) {
		Waypoint.Builder builder =  new Waypoint.Builder();
		builder.localId(getInt(cursor, "_id"));
		builder.geocacheCode(getString(cursor, "GeocacheCode"));
		builder.description(getString(cursor, "Description"));
		builder.id(getInt(cursor, "id"));
		builder.corrected(getBoolean(cursor, "IsCorrected"));
		builder.latitude(getFloat(cursor, "Latitude"));
		builder.longitude(getFloat(cursor, "Longitude"));
		builder.utcEnteredDate(getDate(cursor, "UtcEnteredDate"));
		builder.userId(getInt(cursor, "UserId"));
		builder.name(getString(cursor, "Name"));
		builder.completed(getBoolean(cursor, "IsCompleted"));
		return builder.build();
	}

	public static ContentValues toValues(Waypoint waypoint, String geocacheCode) {
		ContentValues upsertVals = new ContentValues();
		// _id and id are put only when they are nonzero. A new waypoint then gets a rowid assigned
		// by SQLite, and an unsynced one stores NULL in id.
		if (waypoint.localId != 0){
			upsertVals.put("_id", waypoint.localId);
		}
		upsertVals.put("GeocacheCode", waypoint.geocacheCode);
		upsertVals.put("Description", waypoint.description);
		if (waypoint.id != 0){
			upsertVals.put("id", waypoint.id);
		}
		upsertVals.put("IsCorrected", waypoint.isCorrected());
		upsertVals.put("Latitude", waypoint.getLatitude());
		upsertVals.put("Longitude", waypoint.getLongitude());
		upsertVals.put("UtcEnteredDate", dateToString(waypoint.utcEnteredDate));
		upsertVals.put("UserId", waypoint.userId);
		upsertVals.put("LastUpdate", System.currentTimeMillis());
		upsertVals.put("Name", waypoint.name);
		// The waypoint's own code wins. The geocacheCode argument is used only when the waypoint's
		// code is null, replacing the null put above.
		if(waypoint.geocacheCode != null) {
		} else if(geocacheCode != null){
			upsertVals.put("GeocacheCode", geocacheCode);
		}
		return upsertVals;
	}
}
