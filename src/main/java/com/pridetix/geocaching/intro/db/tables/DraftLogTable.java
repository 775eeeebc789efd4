/*
 * Defines the DraftLogs SQLite table and reads its rows back as DraftLogEntry objects, each
 * pairing a LogDraft with its sync state and photo references. queryDraftLogs runs a SqlBrite
 * query that joins each draft to its Geocache row, so the Observable runs again whenever the
 * DraftLogs table is reported changed. Each row goes through readDraftLogEntry, where the caller's
 * cursor-to-GeocacheListItem mapper (listItemMapper, for example) reads the geocache columns from
 * that same joined row. createTable builds the full schema, and the addPhotoColumns methods add
 * the four photo columns to a table created without them.
 */
package com.pridetix.geocaching.intro.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.welviro.api.logDrafts.LogDraft;
import com.welviro.api.type.GeocacheListItem;
import com.pridetix.geocaching.intro.util.GeocacheConverter;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DraftLogTable extends CursorHelper {

    /**
     * Reads Geocache columns, so it only works on cursors that include them, such as the joined
     * rows from queryDraftLogs.
     */
    public static final Func1<Cursor, GeocacheListItem> listItemMapper = new Func1<Cursor, GeocacheListItem>() {
        @Override
        public GeocacheListItem call(Cursor cursor) {
            return GeocacheConverter.INSTANCE.toGeocache(GeocacheTable.fromCursor(cursor));
        }
    };

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes repeat calls do nothing, so an existing table keeps its old columns.
        // ON DELETE CASCADE removes a geocache's drafts with it, but only when SQLite foreign key
        // support is enabled on the connection.
        String createQuery = "CREATE TABLE IF NOT EXISTS DraftLogs("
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
                + "FOREIGN KEY(CacheCode) REFERENCES Geocache(Code) ON DELETE CASCADE)";

        db.execSQL(createQuery);
    }

    /**
     * Reads only the current row and never moves the cursor. The draft's geocache comes from
     * listItemMapper applied to that same row.
     */
    private static DraftLogEntry readDraftLogEntry(Cursor cursor, Func1<Cursor, GeocacheListItem> listItemMapper) {

        String referenceCode = getString(cursor, "ReferenceCode");
        String guid = getString(cursor, "Guid");
        String note = getString(cursor, "Note");
        int logTypeId = getInt(cursor, "LogTypeId");
        int imageCount = getInt(cursor, "ImageCount");
        Date dateLoggedUtc = getDate(cursor, "DateLoggedUtcMs");
        boolean favoritePoint = getBoolean(cursor, "FavoritePoint");
        final LogDraft draft = new LogDraft(referenceCode, guid, listItemMapper.call(cursor), note, imageCount, logTypeId, dateLoggedUtc, false, favoritePoint);

        // fromCode returns null for any stored value other than 10, 20, 30 or 40, so state may be
        // null.
        DraftState state = DraftState.fromCode(getInt(cursor, "State"));
        String localUriString = getString(cursor, "LocalPhotoUri");
        String remoteUriString = getString(cursor, "RemotePhotoUri");
        String remotePhotoGuid = getString(cursor, "RemotePhotoGuid");

        // A null column stays a null Uri instead of being passed to Uri.parse.
        Uri localUri = localUriString != null ? Uri.parse(localUriString) : null;
        Uri remoteUri = remoteUriString != null ? Uri.parse(remoteUriString) : null;

        return new DraftLogEntry(draft, state, localUri, remoteUri, remotePhotoGuid);
    }

    public static class DraftLogEntry {

        public final LogDraft draft;
        public final DraftState state;
        public final Uri localPhotoUri;
        public final Uri remotePhotoUri;
        public final String remotePhotoGuid;

        public DraftLogEntry(LogDraft draft, DraftState state, Uri localPhotoUri, Uri remotePhotoUri, String remotePhotoGuid) {
            this.draft = draft;
            this.state = state;
            this.localPhotoUri = localPhotoUri;
            this.remotePhotoUri = remotePhotoUri;
            this.remotePhotoGuid = remotePhotoGuid;
        }
    }

    /**
     * The State column stores the explicit code, not the ordinal, so reordering constants leaves
     * stored rows valid, while changing a code would not.
     */
    public enum DraftState {
        SYNCED(10), CREATE(20), EDIT(30), DELETE(40);

        public final int code;

        DraftState(int code) {
            this.code = code;
        }

        /**
         * Linear scan over the four values; an unknown code yields null instead of throwing.
         */
        static DraftState fromCode(int code) {
            for (DraftState state : DraftState.values()) {
                if (state.code == code) return state;
            }
            return null;
        }
    }

    /**
     * excludeState must be non-null because its code becomes the query argument; for example,
     * passing DELETE drops rows with State 40. The remaining rows come newest first. SELECT * over
     * the join gives one cursor row holding both tables' columns.
     */
    public static Observable<List<DraftLogEntry>> queryDraftLogs(BriteDatabase database, DraftState excludeState, final Func1<Cursor, GeocacheListItem> itemMapper) {
        return database.createQuery("DraftLogs", "SELECT * FROM DraftLogs INNER JOIN Geocache ON CacheCode = Code WHERE State <> ? ORDER BY DateLoggedUtcMs DESC", Integer.toString(excludeState.code))
                .mapToList(new Func1<Cursor, DraftLogEntry>() {
                    @Override
                    public DraftLogEntry call(Cursor cursor) {
                        return readDraftLogEntry(cursor, itemMapper);
                    }
                });
    }

    /**
     * Each ALTER throws if its column already exists, so this only suits a table that has none of
     * the four photo columns.
     */
    public static void addPhotoColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE DraftLogs ADD COLUMN LocalPhotoUri TEXT");
        db.execSQL("ALTER TABLE DraftLogs ADD COLUMN RemotePhotoGuid TEXT");
        db.execSQL("ALTER TABLE DraftLogs ADD COLUMN RemotePhotoUri TEXT");
        db.execSQL("ALTER TABLE DraftLogs ADD COLUMN ImageCount INTEGER");
    }

    /**
     * The first failing ALTER ends the block and its exception is discarded. If LocalPhotoUri
     * already exists, the three later columns are not added even when they are missing.
     */
    public static void addPhotoColumnsSafely(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE DraftLogs ADD COLUMN LocalPhotoUri TEXT");
            db.execSQL("ALTER TABLE DraftLogs ADD COLUMN RemotePhotoGuid TEXT");
            db.execSQL("ALTER TABLE DraftLogs ADD COLUMN RemotePhotoUri TEXT");
            db.execSQL("ALTER TABLE DraftLogs ADD COLUMN ImageCount INTEGER");
        } catch (Exception ignored){}

    }

}
