/*
 * Stores log drafts in the DraftLogs table, where the State column tracks each row's sync with the
 * server. createDraft inserts CREATE rows, updateDraft moves any non-CREATE row to EDIT, and
 * markDeleted removes CREATE rows outright and flags the rest DELETE. markSynced then drops DELETE
 * rows and sets the others to SYNCED. saveSyncedDraft writes server copies without touching rows
 * that still carry unsynced local changes. The read methods return live queries that join each
 * draft to its Geocache row and build DraftLogRecord values through readDraft, with the caller's
 * mapper turning the geocache columns into a list item.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.welviro.api.logDrafts.LogDraft;
import com.welviro.api.type.GeocacheListItem;
import com.welviro.api.type.Image;
import com.pridetix.geocaching.intro.util.GeocacheUtils;
import com.squareup.sqlbrite.BriteDatabase;

import rx.Observable;
import rx.functions.Func1;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DraftLogDao extends CursorHelper {

    /**
     * Schema upgrade adding the photo and image columns. SQLite rejects adding a column that
     * already exists, so running this on a table made by the current createTable, which already
     * has all four, throws on the first statement.
     */
    public static void addPhotoColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE DraftLogs ADD COLUMN LocalPhotoUri TEXT");
        db.execSQL("ALTER TABLE DraftLogs ADD COLUMN RemotePhotoGuid TEXT");
        db.execSQL("ALTER TABLE DraftLogs ADD COLUMN RemotePhotoUri TEXT");
        db.execSQL("ALTER TABLE DraftLogs ADD COLUMN ImageCount INTEGER");
    }

    /**
     * Swallows any exception so it can run whatever the table's shape. If one ALTER throws, the
     * later ones in addPhotoColumns are not attempted.
     */
    public static void addPhotoColumnsSafely(SQLiteDatabase db) {
        try {
            addPhotoColumns(db);
        } catch (Exception ignored) {
        }
    }

    public static void createTable(SQLiteDatabase db) {
        // CacheCode is NOT NULL and references Geocache(Code). When foreign keys are enforced on
        // the connection, deleting a geocache removes its drafts.
        db.execSQL("CREATE TABLE IF NOT EXISTS DraftLogs("
                + "Guid TEXT PRIMARY KEY,"
                + "ReferenceCode TEXT,"
                + "Note TEXT DEFAULT '',"
                + "LogTypeId INTEGER,"
                + "DateLoggedUtcMs INTEGER,"
                + "State INTEGER,"
                + "FavoritePoint BOOLEAN,"
                + "ImageCount INTEGER,"
                + "LocalPhotoUri TEXT,"
                + "RemotePhotoGuid TEXT,"
                + "RemotePhotoUri TEXT,"
                + "CacheCode TEXT NOT NULL,"
                + "FOREIGN KEY(CacheCode) REFERENCES Geocache(Code) ON DELETE CASCADE)");
    }

    /**
     * Sync states as stored in the State column; readers compare them only for equality.
     */
    public enum DraftState {
        SYNCED(10),
        CREATE(20),
        EDIT(30),
        DELETE(40);

        public final int value;

        DraftState(int value) {
            this.value = value;
        }

        /**
         * Linear lookup of a stored integer. It returns null for any value not listed, so
         * DraftLogRecord.state can be null.
         */
        static DraftState fromValue(int value) {
            for (DraftState ds : DraftState.values()) {
                if (ds.value == value) {
                    return ds;
                }
            }
            return null;
        }
    }

    /**
     * Row snapshot pairing the API draft with its local sync state and photo references; each Uri
     * is null when its column is NULL.
     */
    public static class DraftLogRecord {

        public final LogDraft draft;
        public final DraftState state;
        public final Uri localPhotoUri;
        public final Uri remotePhotoUri;
        public final String remotePhotoGuid;

        public DraftLogRecord(LogDraft draft, DraftState state, Uri localPhotoUri, Uri remotePhotoUri, String remotePhotoGuid) {
            this.draft = draft;
            this.state = state;
            this.localPhotoUri = localPhotoUri;
            this.remotePhotoUri = remotePhotoUri;
            this.remotePhotoGuid = remotePhotoGuid;
        }

    }

    /**
     * Mapper that reads the Geocache columns from the current joined row; callers can pass it as
     * the cacheListItem argument of the query methods.
     */
    public static final Func1<Cursor, GeocacheListItem> toListItem = new Func1<Cursor, GeocacheListItem>() {
        @Override
        public GeocacheListItem call(Cursor cursor) {
            return GeocacheUtils.toGeocache(GeocacheTable.readGeocache(cursor));
        }
    };

    /**
     * Upserts a draft received from the server. The update matches only a row already SYNCED, so a
     * local CREATE, EDIT or DELETE row with the same guid keeps its pending changes. The following
     * insert uses CONFLICT_IGNORE on the Guid primary key, so it adds the row only when no row
     * with that guid exists at all.
     */
    public static void saveSyncedDraft(BriteDatabase db, LogDraft draft) {
        ContentValues cv = new ContentValues(6);
        cv.put("ReferenceCode", draft.getReferenceCode());
        cv.put("Note", draft.getNote());
        cv.put("LogTypeId", draft.getLogTypeId());
        cv.put("DateLoggedUtcMs", draft.getDateLoggedUtc().getTime());
        cv.put("CacheCode", draft.getGeocache().getReferenceCode());
        cv.put("FavoritePoint", draft.getUseFavoritePoint());
        cv.put("ImageCount", draft.getImageCount());

        db.update(
                "DraftLogs",
                cv,
                SQLiteDatabase.CONFLICT_IGNORE,
                "Guid = ? AND State = ?",
                new String[]{
                        draft.getGuid(),
                        Integer.toString(DraftState.SYNCED.value)
                });

        // Guid and State are added only after the update, so the update leaves them unchanged and
        // the insert still gets a complete row.
        cv.put("Guid", draft.getGuid());
        cv.put("State", DraftState.SYNCED.value);
        db.insert("DraftLogs", cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Removes a row flagged DELETE, then sets any remaining row with the guid to SYNCED with the
     * given reference code. The delete must run first: otherwise the update would turn the DELETE
     * row into a SYNCED row that stays.
     */
    public static void markSynced(BriteDatabase db, String guid, String refCode) {
        // Drop the record if it was marked for deletion.
        db.delete("DraftLogs",
                "Guid = ? AND State = ?",
                guid,
                Integer.toString(DraftState.DELETE.value));

        ContentValues cv = new ContentValues(1);
        cv.put("State", DraftState.SYNCED.value);
        cv.put("ReferenceCode", refCode);

        db.update("DraftLogs",
                cv,
                SQLiteDatabase.CONFLICT_REPLACE,
                "Guid = ?",
                new String[]{ guid });
    }

    public static void deleteDraft(BriteDatabase db, String guid) {
        db.delete("DraftLogs", "Guid = ?", guid);
    }

    public static void deleteAllDrafts(BriteDatabase db) {
        // A null where clause deletes every row.
        db.delete("DraftLogs", null);
    }

    /**
     * Changes only the local photo URI and leaves State as it is.
     */
    public static void updateLocalPhotoUri(BriteDatabase db, String guid, String localPhotoUri) {
        ContentValues cv = new ContentValues();
        cv.put("LocalPhotoUri", localPhotoUri);
        db.update(
                "DraftLogs",
                cv,
                SQLiteDatabase.CONFLICT_REPLACE,
                "Guid = ?",
                new String[]{ guid });
    }

    /**
     * Builds a record from one joined row. Draft columns are read by name, and cacheListItem reads
     * the geocache part from the same cursor position. The eighth LogDraft argument is always
     * false and has no column here.
     */
    private static DraftLogRecord readDraft(Cursor cursor, Func1<Cursor, GeocacheListItem> cacheListItem) {
        String code = getString(cursor, "ReferenceCode");
        String guid = getString(cursor, "Guid");
        String note = getString(cursor, "Note");
        int typeId = getInt(cursor, "LogTypeId");
        int imageCount = getInt(cursor, "ImageCount");
        Date dateLogged = getDate(cursor, "DateLoggedUtcMs");
        boolean shouldPost = getBoolean(cursor, "FavoritePoint");

        LogDraft draft = new LogDraft(
                code,
                guid,
                cacheListItem.call(cursor),
                note,
                imageCount,
                typeId,
                dateLogged,
                false,
                shouldPost
        );

        // May be null for an unlisted stored value (see fromValue).
        DraftState state = DraftState.fromValue(getInt(cursor, "State"));

        String localPhotoUri = getString(cursor, "LocalPhotoUri");
        String remotePhotoUri = getString(cursor, "RemotePhotoUri");
        String remotePhotoGuid = getString(cursor, "RemotePhotoGuid");

        // Stored URI strings are parsed back into Uri objects; NULL columns stay null.
        return new DraftLogRecord(
                draft,
                state,
                localPhotoUri != null ? Uri.parse(localPhotoUri) : null,
                remotePhotoUri != null ? Uri.parse(remotePhotoUri) : null,
                remotePhotoGuid
        );
    }

    /**
     * Emits the draft with this guid again after each change to DraftLogs. Geocache is not a
     * trigger table, so changes there alone do not re-emit. Under sqlbrite's mapToOne, a query
     * with no row, such as a missing guid or a missing geocache, emits nothing; LIMIT 1 keeps it
     * within the one-row limit.
     */
    public static Observable<DraftLogRecord> getDraft(BriteDatabase db, String guid, final Func1<Cursor, GeocacheListItem> cacheListItem) {
        return db.createQuery(
                "DraftLogs",
                "SELECT * FROM DraftLogs AS DraftLog"
                        + " INNER JOIN Geocache ON CacheCode = Code"
                        + " WHERE DraftLog.Guid == ? LIMIT 1",
                guid)
                .mapToOne(new Func1<Cursor, DraftLogRecord>() {
                    @Override
                    public DraftLogRecord call(Cursor cursor) {
                        return readDraft(cursor, cacheListItem);
                    }
                });
    }

    /**
     * Gets all draft log records with a state <i>not</i> equal to {@code stateToExclude}
     */
    public static Observable<List<DraftLogRecord>> listDraftsExcludingState(BriteDatabase db, DraftState stateToExclude, final Func1<Cursor, GeocacheListItem> cacheListItem) {
        // Newest logged first, re-emitted on DraftLogs changes, and only for drafts whose geocache
        // row exists because of the inner join. The state is bound as text, but the INTEGER
        // column's affinity makes SQLite compare it as a number.
        return db.createQuery("DraftLogs",
                "SELECT * FROM DraftLogs"
                        + " INNER JOIN Geocache ON CacheCode = Code"
                        + " WHERE State <> ?"
                        + " ORDER BY DateLoggedUtcMs DESC",
                Integer.toString(stateToExclude.value))
                .mapToList(new Func1<Cursor, DraftLogRecord>() {
                    @Override
                    public DraftLogRecord call(Cursor cursor) {
                        return readDraft(cursor, cacheListItem);
                    }
                });
    }

    public static Observable<List<DraftLogRecord>> listDraftsForCache(BriteDatabase db,
                                                                      String cacheCode,
                                                                      int logTypeId,
                                                                      final Func1<Cursor, GeocacheListItem> cacheListItem) {
        // Drafts of one cache and one log type, excluding rows awaiting deletion. Both numeric
        // filters are bound as text and compared numerically through column affinity.
        return db.createQuery("DraftLogs",
                "SELECT * FROM DraftLogs"
                        + " INNER JOIN Geocache ON CacheCode = Code"
                        + " WHERE CacheCode == ? AND LogTypeId == ? AND State <> ?"
                        + " ORDER BY DateLoggedUtcMs DESC",
                cacheCode,
                String.valueOf(logTypeId),
                Integer.toString(DraftState.DELETE.value))
                .mapToList(new Func1<Cursor, DraftLogRecord>() {
                    @Override
                    public DraftLogRecord call(Cursor cursor) {
                        return readDraft(cursor, cacheListItem);
                    }
                });
    }

    /**
     * The query matches no rows, but preparing it still fails if DraftLogs is missing, so a
     * missing table surfaces as an exception here.
     */
    public static void checkTable(BriteDatabase db) {
        Cursor cursor = db.query("SELECT * FROM DraftLogs WHERE 0 = 1");
        cursor.close();
    }

    /**
     * Inserts a CREATE row with a random UUID guid and the current time as its log date, and
     * returns the guid. ReferenceCode, ImageCount and the remote photo columns are left NULL.
     */
    public static String createDraft(BriteDatabase db,
                                     String notes,
                                     int logTypeId,
                                     boolean shouldPost,
                                     final Uri localPhotoUri,
                                     String code) {
        final String guid = UUID.randomUUID().toString();

        ContentValues cv = new ContentValues(8);
        cv.put("Guid", guid);
        cv.put("Note", notes);
        cv.put("LogTypeId", logTypeId);
        cv.put("CacheCode", code);
        cv.put("DateLoggedUtcMs", System.currentTimeMillis());
        cv.put("State", DraftState.CREATE.value);
        cv.put("FavoritePoint", shouldPost);
        cv.put("LocalPhotoUri", localPhotoUri != null ? localPhotoUri.toString() : null);

        db.insert("DraftLogs", cv);

        return guid;
    }

    /**
     * Two-step edit. A row still in CREATE is changed in place and stays CREATE, so it is still
     * handled as new. Otherwise the same values plus EDIT go to any row with the guid. Example: a
     * SYNCED draft (10) becomes 30 after an edit, and so does a DELETE row (40).
     */
    public static void updateDraft(BriteDatabase db,
                            String guid,
                            String notes,
                            boolean shouldPost,
                            final Uri localPhotoUri) {
        ContentValues cv = new ContentValues(2);
        cv.put("Note", notes);
        cv.put("FavoritePoint", shouldPost);
        cv.put("LocalPhotoUri", localPhotoUri != null ? localPhotoUri.toString() : null);

        int rowsAffected = db.update(
                "DraftLogs",
                cv,
                SQLiteDatabase.CONFLICT_REPLACE,
                "Guid = ? AND State = ?",
                new String[]{ guid, Integer.toString(DraftState.CREATE.value) }
        );

        // Not a newly created record, so set to EDIT state for syncing.
        if (rowsAffected == 0 ) {
            // State is added to the same ContentValues, so the second update also writes the note,
            // flag and photo.
            cv.put("State", DraftState.EDIT.value);
            db.update(
                    "DraftLogs",
                    cv,
                    SQLiteDatabase.CONFLICT_REPLACE,
                    "Guid = ?",
                    new String[]{ guid }
            );
        }
    }

    /**
     * A CREATE row is removed, and the update below then finds nothing. Any other row with the
     * guid becomes DELETE until markSynced removes it.
     */
    public static void markDeleted(BriteDatabase db, String guid) {
        // If record is in CREATE state, we can delete it immediately.
        db.delete(
                "DraftLogs",
                "Guid = ? AND State = ?",
                guid,
                Integer.toString(DraftState.CREATE.value));

        // Else mark the record to be deleted later.
        ContentValues cv = new ContentValues(1);
        cv.put("State", DraftState.DELETE.value);
        db.update(
                "DraftLogs",
                cv,
                SQLiteDatabase.CONFLICT_REPLACE,
                "Guid = ?",
                new String[]{ guid });
    }

    /**
     * With a photo, stores its guid and URL and sets ImageCount to 1. With null, clears both
     * remote columns but leaves ImageCount as it was.
     */
    public static void updateRemotePhoto(BriteDatabase db, String logGuid, Image remotePhoto) {
        ContentValues cv = new ContentValues(2);

        if (remotePhoto == null) {
            cv.putNull("RemotePhotoGuid");
            cv.putNull("RemotePhotoUri");
        } else {
            cv.put("RemotePhotoGuid", remotePhoto.getGuid());
            cv.put("RemotePhotoUri", remotePhoto.getUrl());
            cv.put("ImageCount", 1);
        }

        db.update(
                "DraftLogs",
                cv,
                SQLiteDatabase.CONFLICT_REPLACE,
                "Guid = ?",
                logGuid);
    }
}
