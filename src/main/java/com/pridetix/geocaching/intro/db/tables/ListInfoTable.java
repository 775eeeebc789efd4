/*
 * Persists geocache list metadata in the ListInfo table, including a per-list download status that
 * drives offline downloading. saveAll merges list data while keeping each row's DownloadStatus and
 * LastDownload. It then demotes OFFLINE lists whose LastUpdate is newer than their LastDownload to
 * INCOMPLETE. updateDownloadStatus stamps LastDownload when a list reaches OFFLINE, and that later
 * comparison uses this time. Reads are SqlBrite queries, so writes through BriteDatabase re-emit
 * observers, and clearAll forces a re-emit without changing any data.
 */
package com.pridetix.geocaching.intro.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welviro.api.list.type.ListInfo;
import com.welviro.api.list.type.ListInfoType;
import com.pridetix.geocaching.intro.util.DateTimeUtilsKt;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.QueryObservable;
import com.squareup.sqlbrite.SqlBrite;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ListInfoTable extends CursorHelper {

    /**
     * Matches OFFLINE lists changed since their download. For example, LastDownload 1000 with
     * LastUpdate 2000 matches, while a list that is not OFFLINE never matches.
     */
    private static final String needsRedownloadSql = "LastDownload < LastUpdate AND DownloadStatus = " +
            ListInfo.DownloadStatus.OFFLINE.index;


    public static void updateDownloadStatus(BriteDatabase briteDatabase,
                                            String collectionId,
                                            ListInfo.DownloadStatus status) {

        ContentValues cv = new ContentValues(1);

        cv.put("DownloadStatus", status.index);

        // Only the OFFLINE transition records a download time; other statuses keep the previous
        // LastDownload.
        if (status == ListInfo.DownloadStatus.OFFLINE)
            cv.put("LastDownload", System.currentTimeMillis());

        briteDatabase.update("ListInfo", cv, "ReferenceCode = ?", collectionId);
    }

    public static void ensureDefaultData(BriteDatabase briteDatabase) {

        // Drops lists with Type above 0 that were never downloaded, keeping downloaded lists and
        // Type 0 rows.
        int count = briteDatabase.delete("ListInfo",
                "Type> 0 AND DownloadStatus == " + ListInfo.DownloadStatus.NOT_DOWNLOADED.index);

        // nothing was deleted, so observers are notified explicitly
        if (count == 0) {
            clearAll(briteDatabase);
        }

        // Stale geocache cleanup runs only after the list rows are gone.
        GeocacheTable.deleteStaleGeocaches(briteDatabase);
    }

    /**
     * Works on a raw SQLiteDatabase in its own transaction, so no SqlBrite observers are notified.
     * Lists left DOWNLOADING, QUEUED or OFFLINE all become INCOMPLETE.
     */
    public static void resetInterruptedDownloadsInTransaction(SQLiteDatabase db) {
        ContentValues values = new ContentValues(1);
        values.put("DownloadStatus", ListInfo.DownloadStatus.INCOMPLETE.index);

        db.beginTransaction();
        try {
            db.update("ListInfo", values, "DownloadStatus = " + ListInfo.DownloadStatus.DOWNLOADING.index + " OR DownloadStatus = "
                    + ListInfo.DownloadStatus.QUEUED.index + " OR DownloadStatus = " + ListInfo.DownloadStatus.OFFLINE.index, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * This variant resets only DOWNLOADING and QUEUED lists, so OFFLINE lists keep their status.
     * It goes through BriteDatabase, so observers see the change.
     */
    public static void resetInterruptedDownloads(BriteDatabase briteDb) {
        ContentValues values = new ContentValues(1);
        values.put("DownloadStatus", ListInfo.DownloadStatus.INCOMPLETE.index);
        briteDb.update("ListInfo", values, "DownloadStatus = " +
                ListInfo.DownloadStatus.DOWNLOADING.index + " OR DownloadStatus = " +
                ListInfo.DownloadStatus.QUEUED.index);
    }

    public static void createTable(SQLiteDatabase db) {
        // DownloadStatus defaults to 0 for rows inserted without it, which is how rows inserted by
        // saveAll start out.
        db.execSQL("CREATE TABLE IF NOT EXISTS ListInfo(" +
                "ReferenceCode TEXT PRIMARY KEY," +
                "Name TEXT," +
                "Description TEXT," +
                "Type INTEGER," +
                "Count INTEGER," +
                "LastUpdate INTEGER," +
                "LastDownload INTEGER," +
                "IsPublic BOOLEAN," +
                "DownloadStatus INTEGER DEFAULT 0" + ")");
    }

    /**
     * Maps one row in constructor argument order; LastUpdate becomes a Date while LastDownload
     * stays a raw long.
     */
    public static ListInfo readListInfo(Cursor c) {
        return new ListInfo(
                getString(c, "ReferenceCode"),
                getString(c, "Name"),
                getString(c, "Description"),
                getInt(c, "Type"),
                getInt(c, "Count"),
                getDate(c, "LastUpdate"),
                getLong(c, "LastDownload"),
                getBoolean(c, "IsPublic"),
                getInt(c, "DownloadStatus")
        );
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS ListInfo");
    }

    public static Observable<ListInfo> observeListInfo(BriteDatabase db,
                                                String code) {
        // take(1) keeps only the first query result and then completes, so later changes to the
        // row are not emitted.
        return db.createQuery("ListInfo", "SELECT * FROM ListInfo WHERE ReferenceCode=?",
                code).take(1)
                .map(new Func1<SqlBrite.Query, Cursor>() {
            @Override
            public Cursor call(SqlBrite.Query query) {
                return query.run();
            }
        })
                .filter(new Func1<Cursor, Boolean>() {
                    @Override
                    public Boolean call(Cursor cursor) {
                        // An empty cursor is closed here and filtered out, so a missing code
                        // yields no item, only completion.
                        if (cursor.getCount() > 0) {
                            return true;
                        }
                        cursor.close();
                        return false;
                    }
                })
                .map(new Func1<Cursor, ListInfo>() {
                    @Override
                    public ListInfo call(Cursor c) {
                        // A fresh cursor sits before the first row, so moveToFirst is required;
                        // the finally block closes the cursor even if reading fails.
                        try {
                            c.moveToFirst();
                            return readListInfo(c);
                        } finally {
                            c.close();
                        }
                    }
                });
    }

    public static QueryObservable queryCustomLists(BriteDatabase briteDatabase) {
        // Only Type 1 and Type 2 rows, newest LastUpdate first; the returned QueryObservable
        // leaves mapping the cursor to the caller.
        String sql = "SELECT * FROM ListInfo WHERE Type= ? OR Type= ? ORDER BY LastUpdate DESC";

        return briteDatabase.createQuery("ListInfo", sql, Integer.toString(1),
                Integer.toString(2));

    }

    public static Observable<List<ListInfo>> observeListsByStatus(BriteDatabase briteDatabase,
                                                     ListInfo.DownloadStatus status) {

        final String sql = "SELECT * FROM ListInfo WHERE "
                + "(Type= ? OR Type= ?) "
                + "AND (DownloadStatus=?) "
                + "ORDER BY LastUpdate DESC";

        // Every argument is passed as a string, including the status index.
        return briteDatabase.createQuery("ListInfo",
                sql,
                Integer.toString(1),
                Integer.toString(2),
                Integer.toString(status.index))
                .mapToList(new Func1<Cursor, ListInfo>() {
                    @Override
                    public ListInfo call(Cursor cursor) {
                        return readListInfo(cursor);
                    }
                });
    }

    /**
     * All upserts and the INCOMPLETE demotion share one transaction, so a failure rolls everything
     * back. Lists missing from listInfos are not removed.
     */
    public static void saveAll(BriteDatabase briteDatabase, List<ListInfo> listInfos) {
        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();
        try {
            for (ListInfo info : listInfos) {
                upsert(briteDatabase, info);
            }

            // offline lists updated since their last download become incomplete
            ContentValues cv = new ContentValues(1);
            cv.put("DownloadStatus", ListInfo.DownloadStatus.INCOMPLETE.index);
            briteDatabase.update("ListInfo", cv, needsRedownloadSql);

            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    /**
     * DownloadStatus and LastDownload are left out, so an update keeps their stored values and an
     * insert gets the column defaults.
     */
    private static ContentValues toValues(ListInfo listInfo) {
        ContentValues values = new ContentValues(9);
        values.put("ReferenceCode", listInfo.referenceCode);
        values.put("Name", listInfo.name);
        values.put("Description", listInfo.description);

        ListInfoType type = listInfo.type;
        if (type != null) {
            values.put("Type", type.id);
        } else {
            // A null type is stored as 2.
            values.put("Type", 2);
        }

        values.put("Count", listInfo.count);

        Date lastUpdateUtc = listInfo.lastUpdateUtc;
        if (lastUpdateUtc != null) {
            values.put("LastUpdate", dateToString(lastUpdateUtc));
        } else {
            // A missing update time falls back to the current time in millis.
            values.put("LastUpdate", DateTimeUtilsKt.nowMillis());
        }

        values.put("IsPublic", listInfo.isPublic);

        return values;
    }

    public static void deleteList(BriteDatabase briteDatabase,
                                  String listCode) {
        // The ListToGeocache foreign key on ListCode declares ON DELETE CASCADE, so where foreign
        // keys are enforced, the list's memberships are deleted with it.
        briteDatabase.delete("ListInfo",
                "ReferenceCode = ?",
                listCode);
    }

    // runs a query that changes no rows but notifies ListInfo observers
    public static void clearAll(BriteDatabase briteDatabase) {
        briteDatabase.executeAndTrigger("ListInfo", "SELECT * FROM ListInfo WHERE 0 = 1");
    }

    /**
     * Updating first keeps an existing row's download columns; a row is inserted only when none
     * has this ReferenceCode.
     */
    private static void upsert(BriteDatabase briteDatabase, ListInfo listInfo) {
        ContentValues values = toValues(listInfo);

        int affected = briteDatabase.update("ListInfo", values, "ReferenceCode=?",
                listInfo.referenceCode);

        if (affected == 0)
            briteDatabase.insert("ListInfo", values);
    }


}
