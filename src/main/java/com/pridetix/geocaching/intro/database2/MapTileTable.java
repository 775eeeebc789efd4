/*
 * Reads and writes map tile images in MapTileData, keyed by the tile's toString(). Each save
 * refreshes UTCTimestampMS, which JointListToTileTable.pruneTiles uses to keep the 100 newest
 * unlinked tiles.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.intro.types.MapTile;

/**
 * Provides access to a dumb (non relational) SQL table
 */
public class MapTileTable extends CursorHelper {

	public static void createTable(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS MapTileData(" +
				"Identifier TEXT PRIMARY KEY NOT NULL," +
				"TileBytes BLOB NOT NULL," +
				"SlippyX INTEGER NOT NULL," +
				"SlippyY INTEGER NOT NULL," +
				"SlippyZoom INTEGER NOT NULL," +
				"MapType INTEGER NOT NULL," +
				"UTCTimestampMS INTEGER NOT NULL)"
		);
	}

	/**
	 * Only the Identifier column is queried, so the check never loads the tile blob.
	 */
	public static boolean exists(SQLiteDatabase db, MapTile tile) {
		Cursor cursor = db.query("MapTileData",
				new String[]{"Identifier"},
				"Identifier = ? ",
				new String[]{tile.toString()}, null, null, null);
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}

	public static void saveTile(SQLiteDatabase db, MapTile tile, byte[] data) {
		ContentValues values = toContentValues(tile);
		values.put("TileBytes", data);
		values.put("UTCTimestampMS", System.currentTimeMillis());

		// Updating first keeps the existing row and refreshes its bytes and timestamp. The insert
		// runs only when no row matched, and CONFLICT_REPLACE covers a row that another writer
		// added in between.
		int updated = db.update("MapTileData",
				values, "Identifier = ?", identifierArgs(tile));
		if (updated == 0) {
			db.insertWithOnConflict("MapTileData", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	private static String[] identifierArgs(MapTile tile) {
		return new String[]{tile.toString()};
	}

	public static byte[] loadTileBytes(SQLiteDatabase db, MapTile tile) {
		Cursor cursor = db.query("MapTileData", null, "Identifier = ?", identifierArgs(tile), null, null, null);
		byte[] bytes = null;
		// Returns null when no row exists for the tile, so callers must handle a missing tile.
		if (cursor.moveToFirst()) {
			bytes = cursor.getBlob(cursor.getColumnIndex("TileBytes"));
		}
		cursor.close();
		return bytes;
	}

	private static ContentValues toContentValues(MapTile tile) {
		ContentValues values = new ContentValues(7);
		values.put("Identifier", tile.toString());
		values.put("SlippyX", tile.getX());
		values.put("SlippyY", tile.getY());
		values.put("SlippyZoom", tile.getZoom());
		values.put("MapType", tile.getType());
		return values;
	}
}
