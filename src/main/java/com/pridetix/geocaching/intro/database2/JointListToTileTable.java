/*
 * Stores and prunes the links between cached map tiles and lists in the JointListToTile table.
 * replaceTileLinks clears a list's links and rewrites them through insertTileLink in one
 * transaction, while pruneTiles uses those links to decide which MapTileData rows to keep. The ON
 * DELETE CASCADE clauses in the schema act only when SQLite foreign-key enforcement is on for the
 * connection.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welviro.api.list.type.ListInfo.DownloadStatus;
import com.pridetix.geocaching.intro.types.MapTile;

import java.util.List;

public class JointListToTileTable extends CursorHelper {

	public static void createTable(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS JointListToTile(" +
				"TileIdentifier INTEGER," +
				"ListCode TEXT," +
				"FOREIGN KEY (TileIdentifier) REFERENCES MapTileData(Identifier" +
				") ON DELETE CASCADE," +
				"FOREIGN KEY(ListCode) REFERENCES ListInfo(ReferenceCode" +
				") ON DELETE CASCADE)");
	}

	/**
	 * Links for NOT_DOWNLOADED lists are removed first, so their tiles count as unlinked in the
	 * second delete. A tile survives if it is still linked or is among the 100 newest tiles
	 * overall. For example, with 300 tiles, 120 of them linked and 40 unlinked ones among the
	 * newest 100, 140 tiles are deleted.
	 */
	public static void pruneTiles(SQLiteDatabase db) {
		db.delete("JointListToTile", "ListCode IN ( SELECT ReferenceCode" +
				" FROM ListInfo WHERE DownloadStatus = " + DownloadStatus.NOT_DOWNLOADED.index + ")", null);
		int deleted = db.delete("MapTileData", "Identifier NOT IN ( SELECT TileIdentifier" +
				" FROM JointListToTile)  AND Identifier NOT IN ( SELECT Identifier" +
				" FROM MapTileData ORDER BY UTCTimestampMS DESC LIMIT 100)", null);

		if (deleted > 0) {
			String message = "Deleted " + deleted + " tiles from DB";
		}
	}

	/**
	 * The tile's toString() is the key that matches MapTileData.Identifier, which MapTileTable
	 * writes from the same value.
	 */
	public static void insertTileLink(SQLiteDatabase database, MapTile tile, String listCode) {
		ContentValues values = new ContentValues(2);
		values.put("TileIdentifier", tile.toString());
		values.put("ListCode", listCode);

		database.insertWithOnConflict("JointListToTile", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Replaces the tile links for the passed list
	 */
	public static void replaceTileLinks(SQLiteDatabase database, List<MapTile> tiles, String listCode) {
		// If any insert throws, setTransactionSuccessful is never reached and endTransaction rolls
		// back, so the list keeps its old links.
		database.beginTransaction();
		try {
			database.delete("JointListToTile", "ListCode = ? ", new String[]{listCode});
			for (MapTile tile : tiles) {
				insertTileLink(database, tile, listCode);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
}
