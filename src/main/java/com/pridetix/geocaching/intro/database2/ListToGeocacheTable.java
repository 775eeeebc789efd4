/*
 * Manages the ListToGeocache link table, which has one row per list and geocache pair, and answers
 * which geocaches belong to lists in active download states. Writes and single-cache checks take a
 * BriteDatabase directly. queryCachesInList and queryActiveCacheCodes return observables tied to
 * the tables they read. The two precomputed SQL strings inline DownloadStatus indexes once, at
 * class load.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.QueryObservable;

import com.welviro.api.list.type.ListInfo.DownloadStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class ListToGeocacheTable extends CursorHelper {

	private static final String cacheCodeInActiveListSql;
	private static final String activeDownloadCacheCodesSql;

	static {
		// Counts a cache as active for QUEUED, DOWNLOADING, OFFLINE or INCOMPLETE lists. DISTINCT
		// collapses a cache that appears in several such lists into one row.
		cacheCodeInActiveListSql =
				"SELECT DISTINCT CacheCode FROM ListToGeocache INNER JOIN ListInfo ON ListCode" +
						" = ReferenceCode WHERE CacheCode = ? AND (" +
						"DownloadStatus = " + DownloadStatus.QUEUED.index + " OR " +
						"DownloadStatus = " + DownloadStatus.DOWNLOADING.index + " OR " +
						"DownloadStatus = " + DownloadStatus.OFFLINE.index + " OR " +
						"DownloadStatus = " + DownloadStatus.INCOMPLETE.index + ")";
	}

	static {
		// Unlike the statement above, QUEUED lists are left out here. Because every condition is
		// joined by OR, no parentheses are needed.
		activeDownloadCacheCodesSql =
				"SELECT CacheCode FROM ListInfo INNER JOIN ListToGeocache ON ReferenceCode" +
						" = ListCode WHERE DownloadStatus = " + DownloadStatus
						.DOWNLOADING.index + " OR DownloadStatus = " + DownloadStatus.OFFLINE
						.index + " OR DownloadStatus = " + DownloadStatus.INCOMPLETE.index;
	}

	public static void createTable(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS ListToGeocache(ListCode" +
				" TEXT NOT NULL," +
				"CacheCode TEXT NOT NULL," +
				"OverrideName INTEGER," +
				"ListItemDescription TEXT," +
				"PRIMARY KEY (ListCode, CacheCode)," +
				"FOREIGN KEY(ListCode) REFERENCES ListInfo(ReferenceCode" +
				") ON DELETE CASCADE," +
				"FOREIGN KEY(CacheCode) REFERENCES Geocache(Code) ON DELETE CASCADE" +
				")");
	}

	/**
	 * Whether the geocache is part of a list that is queued, downloading, offline or incomplete
	 */
	public static boolean containsCache(BriteDatabase dbw, String cacheCode) {
		// try-with-resources closes the cursor even though only its row count is used.
		try (Cursor cursor = dbw.query(cacheCodeInActiveListSql, new String[]{cacheCode})) {
			return cursor.getCount() > 0;
		}
	}

	/**
	 * Delete all geocache links of the given list
	 */
	public static void deleteByList(BriteDatabase dbw, String listCode) {
		dbw.delete("ListToGeocache", "ListCode= ?", listCode);
	}

	public static QueryObservable queryCachesInList(BriteDatabase dbw, String listCode) {
		// Naming both tables lets the observable emit again when either the links or the geocache
		// rows change.
		return dbw.createQuery(Arrays.asList("ListToGeocache", "Geocache"),
				"SELECT * FROM Geocache" +
						" INNER JOIN ListToGeocache" +
						" ON Code = CacheCode" +
						" WHERE ListCode = ?", listCode);
	}

	public static void insertLink(BriteDatabase dbw, String cacheCode, String listCode) {
		ContentValues values = new ContentValues(2);
		values.put("ListCode", listCode);
		values.put("CacheCode", cacheCode);

		// The primary key is (ListCode, CacheCode), so re-linking an existing pair replaces that
		// row instead of failing. The replacement clears OverrideName and ListItemDescription,
		// because they are not set here.
		dbw.insert("ListToGeocache", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void deleteLink(BriteDatabase dbw, String listCode, String cacheCode) {
		dbw.delete("ListToGeocache", "ListCode = ? AND CacheCode = ?",
				listCode, cacheCode);
	}

	public static void deleteExcept(BriteDatabase dbw, String listCode, List<String> caches) {
		// quote each code as an SQL literal so codes cannot alter the statement
		List<String> quoted = new ArrayList<>(caches.size());
		for (String cache : caches) {
			quoted.add(DatabaseUtils.sqlEscapeString(String.valueOf(cache)));
		}
		// An empty input still produces a valid parenthesised list, so the statement does not
		// become the invalid "NOT IN ()".
		String joined = quoted.isEmpty() ? "''" : TextUtils.join(", ", quoted);
		joined = "(" + joined + ")";
		dbw.delete("ListToGeocache", "ListCode= ? AND CacheCode NOT IN " + joined,
				listCode);
	}

	public static Observable<Set<String>> queryActiveCacheCodes(BriteDatabase dbw) {
		return dbw
				.createQuery(Arrays.asList("Geocache", "ListInfo", "ListToGeocache"),
						activeDownloadCacheCodesSql)
				.mapToList(new Func1<Cursor, String>() {
					@Override
					public String call(Cursor cursor) {
						return getString(cursor, "CacheCode");
					}
				})
				.map(new Func1<List<String>, Set<String>>() {
					@Override
					public Set<String> call(List<String> input) {
						// A cache in two active lists appears twice in the cursor but only once in
						// the set. For example, the rows [A, B, A] become {A, B}.
						return new HashSet<>(input);
					}
				});
	}
}
