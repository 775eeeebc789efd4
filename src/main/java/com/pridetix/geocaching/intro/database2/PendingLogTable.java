/*
 * Stores logs written offline in the PendingLog2 table until they can be posted. insertPendingLog
 * flattens a PendingLog and its PostableGeocacheLog into one row, getPendingLogs rebuilds every
 * row through readPendingLog, and deletePendingLog removes rows by cache code. The older
 * PendingLog table is touched only by the upgrade steps addClientGuidColumn and
 * migrateToPendingLog2.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welviro.api.geocache.GeocacheService.PostableGeocacheLog;
import com.pridetix.geocaching.intro.types.PendingLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PendingLogTable extends CursorHelper {
    private static final String TABLE = "PendingLog";
    private static final String TABLE2 = "PendingLog2";
    private static final String GeocacheCode = "GeocacheCode";
    private static final String LogTypeId = "LogTypeId";
    private static final String UtcDateLogged = "UtcDateLogged";
    private static final String Note = "Note";
    private static final String ClientGuid = "ClientGuid";
    private static final String PhotoUri = "PhotoUri";
    private static final String RemotePhotoGuid = "RemotePhotoGuid";
    private static final String DraftReferenceCode = "DraftReferenceCode";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS PendingLog2("
                + GeocacheCode + " TEXT,"
                + LogTypeId + " INTEGER,"
                + UtcDateLogged + " INTEGER,"
                + Note + " TEXT,"
                + ClientGuid + " TEXT,"
                + PhotoUri + " TEXT,"
                + RemotePhotoGuid + " TEXT,"
                + DraftReferenceCode + " TEXT)");
    }

    /**
     * Acts on the older PendingLog table, not PendingLog2; migrateToPendingLog2 selects ClientGuid
     * from that table, so the column must exist there before migrating.
     */
    public static void addClientGuidColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE "
                + TABLE + " ADD COLUMN " + ClientGuid + " TEXT");
    }

    /**
     * Order matters: the target table must exist before the copy, and the old table is dropped
     * only after its rows are copied. Copied rows get NULL RemotePhotoGuid and DraftReferenceCode,
     * because the copy does not name those columns.
     */
    public static void migrateToPendingLog2(SQLiteDatabase db) {
        createTable(db);
        db.execSQL("INSERT INTO " + TABLE2 + "( " + GeocacheCode + ", " + LogTypeId + ", " + UtcDateLogged + ", " + Note + ", " + ClientGuid + ", " + PhotoUri + ") SELECT " + GeocacheCode + ", " + LogTypeId + ", " + UtcDateLogged + ", " + Note + ", " + ClientGuid + ", " + PhotoUri + " FROM " + TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
    }

    public static List<PendingLog> getPendingLogs(SQLiteDatabase db) {
        Cursor cursor = db.query(TABLE2, null, null, null, null, null, null);
        List<PendingLog> list = new ArrayList<>(cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(readPendingLog(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public static void insertPendingLog(SQLiteDatabase db, PendingLog pendingLog) {
        db.insert(TABLE2, null, pendingLogToValues(pendingLog));
    }

    public static void deletePendingLog(SQLiteDatabase db, String code) {
        // Deletes every pending log for that cache code, not just one.
        db.delete(TABLE2, GeocacheCode + "=?", new String[]{code});
    }

    private static PendingLog readPendingLog(Cursor c) {
        String logText = getString(c, Note);
        Date logDate = getDate(c, UtcDateLogged);
        String clientGuid = getString(c, ClientGuid);
        // A NULL LogTypeId reads as 0 through getInt.
        int logTypeId = getInt(c, LogTypeId);
        // Rows without a ClientGuid, such as migrated ones that had none, get a fresh random one.
        // It is not written back, so each read of such a row produces a different value.
        if (clientGuid == null) {
            clientGuid = UUID.randomUUID().toString();
        }
        PostableGeocacheLog log = new PostableGeocacheLog(logText, logDate, clientGuid, logTypeId, false);

        return new PendingLog(getString(c, GeocacheCode),
                log,
                getString(c, PhotoUri),
                getString(c, RemotePhotoGuid),
                getString(c, DraftReferenceCode)
        );
    }

    private static ContentValues pendingLogToValues(PendingLog pendingLog) {
        PostableGeocacheLog log = pendingLog.getPostableGeocacheLog();
        ContentValues cv = new ContentValues();
        cv.put(GeocacheCode, pendingLog.getCacheCode());
        cv.put(DraftReferenceCode, pendingLog.getDraftRefCode());
        cv.put(Note, log.getText());
        // The Date is stored as a millisecond string, or NULL when the log has no date, and
        // getDate reads it back as a long.
        cv.put(UtcDateLogged, dateToString(log.getLoggedDateUtc()));
        cv.put(ClientGuid, log.getGuid());
        cv.put(LogTypeId, log.getLogTypeId());
        cv.put(PhotoUri, pendingLog.getLocalImageUri());
        cv.put(RemotePhotoGuid, pendingLog.getRemoteImageGuid());
        return cv;
    }
}
