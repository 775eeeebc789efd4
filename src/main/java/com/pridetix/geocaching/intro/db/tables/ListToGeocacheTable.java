/*
 * Links lists to geocaches through the ListToGeocache join table and reports which geocaches
 * belong to lists in download states. addCacheToList writes memberships, and they are removed per
 * cache or per list. observeCacheList and observeDownloadedCodes are SqlBrite queries joined with
 * Geocache or ListInfo, so they re-emit when any table they name changes. isCacheDownloading is a
 * one-off blocking check.
 */
package com.pridetix.geocaching.intro.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welviro.api.list.type.ListInfo;
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.QueryObservable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class ListToGeocacheTable extends CursorHelper {

    /**
     * Codes of caches in lists that are DOWNLOADING, OFFLINE or INCOMPLETE; lists that are only
     * QUEUED are not included.
     */
    private static final String downloadedCodesSql =
            "SELECT CacheCode FROM ListInfo INNER JOIN ListToGeocache ON ReferenceCode " +
                    "= ListCode " +
                    "WHERE DownloadStatus = " + ListInfo.DownloadStatus.DOWNLOADING.index + " "
                    + "OR DownloadStatus = " + ListInfo.DownloadStatus.OFFLINE.index + " " + "OR " +
                    "DownloadStatus = " + ListInfo.DownloadStatus.INCOMPLETE.index;

    /**
     * The same join for one cache code, but QUEUED lists also count; DISTINCT collapses a cache
     * that sits in several such lists to one row.
     */
    private static final String cacheInDownloadingListSql =
                    "SELECT DISTINCT CacheCode FROM ListToGeocache " +
                    "INNER JOIN ListInfo ON ListCode = ReferenceCode " +
                    "WHERE CacheCode = ? AND (" +
                        "DownloadStatus = " + ListInfo.DownloadStatus.QUEUED.index + " " +
                        "OR DownloadStatus = " + ListInfo.DownloadStatus.DOWNLOADING.index + " " +
                        "OR DownloadStatus = " + ListInfo.DownloadStatus.OFFLINE.index + " " +
                        "OR DownloadStatus = " + ListInfo.DownloadStatus.INCOMPLETE.index + ")";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ListToGeocache(" +
                "ListCode TEXT NOT NULL," +
                "CacheCode TEXT NOT NULL," +
                "OverrideName INTEGER," +
                "ListItemDescription TEXT," +
                "PRIMARY KEY (ListCode, CacheCode)," +
                "FOREIGN KEY(ListCode) REFERENCES ListInfo(ReferenceCode) ON DELETE CASCADE," +
                "FOREIGN KEY(CacheCode) REFERENCES Geocache(Code) ON DELETE CASCADE" + ")");
    }

    public static QueryObservable observeCacheList(
            BriteDatabase briteDatabase,
            boolean excludeArchived,
            String list) {

        String sql;

        // With excludeArchived set, geocaches whose Archived value is 1 are dropped.
        if (excludeArchived)
            sql = "SELECT * FROM Geocache INNER JOIN ListToGeocache ON Code = CacheCode " +
                    "WHERE Archived != 1 AND ListCode = ?";
        else
            sql = "SELECT * FROM Geocache INNER JOIN ListToGeocache ON Code = CacheCode " +
                    "WHERE ListCode = ?";

        // Both tables are watched, so an edit to a geocache row re-emits the list even when
        // membership is unchanged.
        return briteDatabase.createQuery(
                Arrays.asList("ListToGeocache", "Geocache"), sql, list);

    }


    public static Observable<Set<String>> observeDownloadedCodes(BriteDatabase briteDatabase) {
        // Geocache is watched as well, although the query reads only ListInfo and ListToGeocache,
        // so geocache writes also re-emit the set.
        return briteDatabase.createQuery(Arrays.asList("Geocache", "ListInfo", "ListToGeocache"),
                downloadedCodesSql).mapToList(new Func1<Cursor, String>() {
            @Override
            public String call(Cursor cursor) {
                return getString(cursor, "CacheCode");
            }
        })
                .map(new Func1<List<String>, Set<String>>() {
                    @Override
                    public Set<String> call(List<String> strings) {
                        // The set removes duplicates; for example, one cache in two downloaded
                        // lists appears once.
                        return new HashSet<>(strings);
                    }
                });
    }

    public static boolean isCacheDownloading(BriteDatabase briteDatabase, String cacheCode) {
        try {
            try (Cursor c = briteDatabase.query(cacheInDownloadingListSql, cacheCode)) {
                return c.getCount() > 0;
            }
        } catch (IllegalStateException e) {
            CrashLogger.recordException(e);
            return false;
        }
    }

    public static void addCacheToList(BriteDatabase db, String cacheCode, String listCode) {
        ContentValues cv = new ContentValues(2);
        cv.put("ListCode", listCode);
        cv.put("CacheCode", cacheCode);
        // REPLACE on the (ListCode, CacheCode) key re-adds an existing pair as a new row, so its
        // OverrideName and ListItemDescription become null.
        db.insert("ListToGeocache", cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

	public static void removeCacheFromList(BriteDatabase briteDatabase,
										   String listCode, String cacheCode) {
		briteDatabase.delete("ListToGeocache", "ListCode = ? AND CacheCode = ?",
				listCode, cacheCode);
	}

    public static void removeAllFromList(BriteDatabase briteDatabase, String listCode) {
        // Clears every membership of the list, while the ListInfo row itself stays.
        briteDatabase.delete("ListToGeocache", "ListCode= ?",  listCode);
    }
}
