/*
 * Maps list records to and from the ListInfo table and tracks each list's DownloadStatus. Lists
 * are saved by upsert, which never overwrites DownloadStatus or LastDownload. After a save,
 * offline lists updated since their last download are demoted to INCOMPLETE. updateStatus stamps
 * LastDownload when a list goes OFFLINE, and that stamp is what later saves compare against.
 * cleanupLists removes NOT_DOWNLOADED records and then calls into the geocache and
 * digital-treasure cleanup.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welviro.api.list.type.ListInfo;
import com.welviro.api.list.type.ListInfo.DownloadStatus;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.GeocacheDigitalTreasureEntityKt;

import java.util.List;

public class ListInfoTable extends CursorHelper {

	/**
	 * Selects lists stored OFFLINE whose server LastUpdate is newer than the time of their last
	 * completed download.
	 */
	private static final String offlineOutdatedSelection
			= "LastDownload < LastUpdate AND DownloadStatus = " + DownloadStatus.OFFLINE.index;

	public static void dropTable(SQLiteDatabase database) {
		database.execSQL("DROP TABLE IF EXISTS ListInfo");
	}

	/**
	 * Return the list info record for the specified reference code, skipping results without a record.
	 *
	 * @param dbw           Database to query
	 * @param referenceCode Unique identifying code for the list info you need
	 * @return The last saved instance from the DB
	 */
	public static q.e_2<ListInfo> queryListInfo(g.f.c.a dbw, String referenceCode) {
		// The chain receives one function that turns the query into a Cursor, one that rejects
		// empty cursors, and one that reads the first row. Each function that ends the cursor's
		// use closes it, so no path leaves it open.
		return dbw
				.a("ListInfo", "SELECT * FROM ListInfo WHERE ReferenceCode=?",
						new String[]{referenceCode})
				.c(1)
				.e(new q.o.o_2<g.f.c.e_2.e_3, Cursor>() {
					@Override
					public Cursor call(g.f.c.e_2.e_3 query) {
						return query.a();
					}
				})
				.b(new q.o.o_2<Cursor, Boolean>() {
					@Override
					public Boolean call(Cursor curse) {
						// A cursor rejected here is never seen by the later mapping function, so
						// it must be closed before false is returned.
						if (curse.getCount() > 0) {
							return true;
						}
						curse.close();
						return false;
					}
				})
				.e(new q.o.o_2<Cursor, ListInfo>() {
					@Override
					public ListInfo call(Cursor cursor) {
						try {
							// A fresh cursor sits before the first row, so moveToFirst is needed
							// before any column can be read.
							cursor.moveToFirst();
							return fromCursor(cursor);
						} finally {
							cursor.close();
						}
					}
				});
	}

	public static void createTable(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS ListInfo(" +
				"ReferenceCode TEXT PRIMARY KEY," +
				"Name TEXT," +
				"Description TEXT," +
				"Type INTEGER," +
				"Count INTEGER," +
				"LastUpdate INTEGER," +
				"LastDownload INTEGER," +
				"IsPublic BOOLEAN," +
				"DownloadStatus INTEGER DEFAULT 0)");
	}

	public static void truncate(g.f.c.a dbw) {
		// query on the table that matches no rows
		dbw.a("ListInfo", "SELECT * FROM ListInfo WHERE 0 = 1");
	}

	/**
	 * Mark downloading and queued lists as incomplete
	 *
	 * @param dbw Database to update
	 */
	public static void resetDownloadingStatus(g.f.c.a dbw) {
		ContentValues values = new ContentValues(1);
		values.put("DownloadStatus", DownloadStatus.INCOMPLETE.index);

		// Only DOWNLOADING and QUEUED rows change here, and OFFLINE lists keep their state.
		// markIncomplete also demotes OFFLINE rows.
		dbw.a("ListInfo", values,
				"DownloadStatus = " + DownloadStatus.DOWNLOADING.index + " OR DownloadStatus = " + DownloadStatus.QUEUED.index,
				new String[0]);
	}

	public static g.f.c.b queryRecentLists(g.f.c.a dbw) {
		// Only lists whose Type is 1 or 2 are returned, newest LastUpdate first.
		return dbw.a("ListInfo",
				"SELECT * FROM ListInfo" +
						" WHERE Type= ? OR Type= ? ORDER BY LastUpdate DESC",
				new String[]{Integer.toString(1), Integer.toString(2)});
	}

	/**
	 * Deletes the specified list, its link rows are removed by cascade
	 */
	public static void deleteList(g.f.c.a dbw, String refCode) {
		dbw.b("ListInfo", "ReferenceCode = ?", refCode);
	}

	public static q.e_2<List<ListInfo>> queryListsByStatus(g.f.c.a dbw, DownloadStatus status) {
		// Uses the same Type 1 or 2 filter as queryRecentLists, narrowed to one DownloadStatus,
		// and turns each row into a ListInfo through fromCursor.
		return dbw.a("ListInfo",
				"SELECT * FROM ListInfo " +
						"WHERE (Type= ? OR Type= ?) AND (DownloadStatus=?)" + " " +
						"ORDER BY LastUpdate DESC",
				new String[]{Integer.toString(1), Integer.toString(2),
						Integer.toString(status.index)
				})
				.j(new q.o.o_2<Cursor, ListInfo>() {
					@Override
					public ListInfo call(Cursor input) {
						return fromCursor(input);
					}
				});
	}

	public static void saveLists(g.f.c.a dbw, List<ListInfo> lists) {
		// The upserts and the demotion step are committed together only when w() is reached before
		// end().
		g.f.c.a.h_2 transaction = dbw.c();
		try {
			for (ListInfo info : lists) {
				upsertList(dbw, info);
			}
			// mark offline lists updated since their last download as incomplete
			ContentValues values = new ContentValues(1);
			values.put("DownloadStatus", DownloadStatus.INCOMPLETE.index);

			// This runs after the upserts so it sees the new LastUpdate values. For example, an
			// OFFLINE list with LastDownload 100 that is saved with LastUpdate 200 becomes
			// INCOMPLETE.
			dbw.a("ListInfo", values, offlineOutdatedSelection, new String[0]);

			transaction.w();
		} finally {
			transaction.end();
		}
	}

	public static void updateStatus(g.f.c.a dbw, String referenceCode, DownloadStatus status) {
		ContentValues values = new ContentValues(1);
		values.put("DownloadStatus", status.index);
		// record the download time when the list goes offline
		if (status == DownloadStatus.OFFLINE) values.put("LastDownload", System.currentTimeMillis());
		dbw.a("ListInfo", values, "ReferenceCode = ?", new String[]{referenceCode});
	}

	public static void cleanupLists(g.f.c.a dbw) {
		// Delete the not downloaded list info records
		if (dbw.b("ListInfo", "Type> 0 AND DownloadStatus == " + DownloadStatus.NOT_DOWNLOADED.index) == 0) {
			truncate(dbw);
		}

		// The geocache cleanup runs after the list records are removed.
		GeocacheTable.deleteStale(dbw);

		GeocacheDigitalTreasureEntityKt.purgeAbandonedTreasures(GeoApplication.instance);
	}

	/**
	 * Mark downloading, queued and offline lists as incomplete
	 */
	public static void markIncomplete(SQLiteDatabase db) {
		ContentValues values = new ContentValues(1);
		values.put("DownloadStatus", DownloadStatus.INCOMPLETE.index);
		db.beginTransaction();
		try {
			// Unlike resetDownloadingStatus, this also demotes OFFLINE lists. It works on a plain
			// SQLiteDatabase inside its own transaction.
			db.update("ListInfo", values, "DownloadStatus = " + DownloadStatus.DOWNLOADING.index + " OR " +
					"DownloadStatus = " + DownloadStatus.QUEUED.index + " OR " +
					"DownloadStatus = " + DownloadStatus.OFFLINE.index, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static void upsertList(g.f.c.a dbw, ListInfo list) {
		// first update existing
		ContentValues values = toContentValues(list);
		// The values leave out DownloadStatus and LastDownload, so updating an existing row keeps
		// both. If no row matched, the insert gives DownloadStatus its default of 0 and leaves
		// LastDownload NULL.
		int updated = dbw.a("ListInfo", values, "ReferenceCode=?", new String[]{list.referenceCode});
		if (updated == 0) {
			// insert if nothing was updated
			dbw.a("ListInfo", values);
		}
	}

	/**
	 * Reads all nine columns, including the two that toContentValues never writes, so a record
	 * read back carries its stored status and download time.
	 */
	public static ListInfo fromCursor(Cursor cursor) {
		return new ListInfo(
				getString(cursor, "ReferenceCode"),
				getString(cursor, "Name"),
				getString(cursor, "Description"),
				getInt(cursor, "Type"),
				getInt(cursor, "Count"),
				getDate(cursor, "LastUpdate"),
				getLong(cursor, "LastDownload"),
				getBoolean(cursor, "IsPublic"),
				getInt(cursor, "DownloadStatus"));
	}

	private static ContentValues toContentValues(ListInfo info) {
		ContentValues values = new ContentValues(9);
		values.put("ReferenceCode", info.referenceCode);
		values.put("Name", info.name);
		values.put("Description", info.description);
		values.put("Type", info.type.id);
		values.put("Count", info.count);
		values.put("LastUpdate", dateToString(info.lastUpdateUtc));
		values.put("IsPublic", info.isPublic);
		return values;
	}
}
