/*
 * Keeps one personal note per geocache in GeocacheNote, with a sync flag. Local edits are saved
 * PENDING and server copies SYNCED, and server data never overwrites or deletes a PENDING note.
 * After an upload, markSynced clears the flag only if the text is unchanged. getNote and
 * listPendingNotes return live queries, and getNote falls back to an empty note when the cache has
 * none.
 */
package com.pridetix.geocaching.intro.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welviro.api.geocache.GeocacheNote;
import com.squareup.sqlbrite.BriteDatabase;

import rx.Observable;
import rx.functions.Func1;

import java.util.Date;
import java.util.List;

public class GeocacheNoteDao extends CursorHelper {

    /**
     * Stored in the SyncState column and bound to queries as text.
     */
    private enum NoteSyncState {
        PENDING(100),    // Needs to be synced to server
        SYNCED(200);     // Matches server contents

        private final int value;

        NoteSyncState(int value) {
            this.value = value;
        }
    }

    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS GeocacheNote(" +
                "GeocacheCode TEXT NOT NULL PRIMARY KEY, " +
                "CreatedDate INTEGER, " +
                "UpdatedDate INTEGER, " +
                "NoteText TEXT, " +
                "SyncState INTEGER)";

        db.execSQL(sql);
    }

    /**
     * The fallback note is built once, when this method is called, so its dates are that moment
     * and not the time of each emission. mapToOneOrDefault emits it whenever no row matches.
     */
    public static Observable<GeocacheNote> getNote(BriteDatabase db, String geocacheCode) {
        return db.createQuery("GeocacheNote",
                "SELECT * FROM GeocacheNote WHERE GeocacheCode=?", geocacheCode)
                .mapToOneOrDefault(
                        new Func1<Cursor, GeocacheNote>() {
                            @Override
                            public GeocacheNote call(Cursor cursor) {
                                return readNote(cursor);
                            }
                        },
                        newEmptyNote(geocacheCode)
                );
    }

    /**
     * Live list of the notes awaiting upload, re-emitted on GeocacheNote changes.
     */
    public static Observable<List<GeocacheNote>> listPendingNotes(BriteDatabase db) {
        return db.createQuery("GeocacheNote",
                "SELECT * FROM GeocacheNote WHERE SyncState=?", String.valueOf(NoteSyncState.PENDING.value))
                .mapToList(
                        new Func1<Cursor, GeocacheNote>() {
                            @Override
                            public GeocacheNote call(Cursor cursor) {
                                return readNote(cursor);
                            }
                        }
                );
    }

    /**
     * Updates the existing row first and inserts only when none exists. CreatedDate is therefore
     * set only when the row is created; an update refreshes UpdatedDate.
     */
    public static void savePendingNote(BriteDatabase db, String geocacheCode, String noteText) {
        ContentValues cv = new ContentValues(5);
        cv.put("NoteText", noteText);
        cv.put("SyncState", NoteSyncState.PENDING.value);
        cv.put("UpdatedDate", new Date().getTime());

        int numUpdated = db.update("GeocacheNote", cv, "GeocacheCode=?", new String[]{geocacheCode});

        if (numUpdated == 0) {
            // If there isn't already an existing note for this cache, we need to save a new note.
            Date now = new Date();
            cv.put("GeocacheCode", geocacheCode);
            cv.put("CreatedDate", now.getTime());
            cv.put("UpdatedDate", now.getTime());

            db.insert("GeocacheNote", cv);
        }
    }

    /**
     * Deletes the cache's note only if it is not PENDING, so an unsynced local edit survives. A
     * NULL SyncState makes the comparison NULL, so such a row is kept too.
     */
    public static void deleteSynced(BriteDatabase db, String geocacheCode) {
        db.delete("GeocacheNote", "GeocacheCode=? AND SyncState<>?", geocacheCode, String.valueOf(NoteSyncState.PENDING.value));
    }

    /**
     * An update that changes nothing means either there is no row or there is a PENDING one. The
     * CONFLICT_IGNORE insert on the GeocacheCode key then adds a row only in the first case, so a
     * pending note keeps its local text.
     */
    public static void saveSyncedNote(BriteDatabase db, GeocacheNote note) {
        ContentValues cv = toContentValues(note);
        cv.put("SyncState", NoteSyncState.SYNCED.value);

        String geocacheCode = note.getGeocache().getReferenceCode();
        int numUpdated = db.update("GeocacheNote", cv, "GeocacheCode=? AND SyncState<>?", new String[]{geocacheCode, String.valueOf(NoteSyncState.PENDING.value)});

        if (numUpdated == 0) {
            // If there isn't already an existing note for this cache, we need to save a new note.
            db.insert("GeocacheNote", cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /**
     * Sets SYNCED whatever the row's current state is, while the row still holds the uploaded
     * text; a newer edit stays PENDING.
     */
    public static void markSynced(BriteDatabase db, String geocacheCode, String noteText) {
        ContentValues cv = new ContentValues(1);
        cv.put("SyncState", NoteSyncState.SYNCED.value);

        // Example: "A" is uploaded while the user saves "B"; NoteText='A' matches no row, so the
        // note stays PENDING and is uploaded again.
        db.update("GeocacheNote", cv, "GeocacheCode=? AND NoteText=?", new String[]{geocacheCode, noteText});
    }

    /**
     * SyncState is left for the caller to add.
     */
    private static ContentValues toContentValues(GeocacheNote note) {
        ContentValues cv = new ContentValues(5);
        cv.put("CreatedDate", note.getDateTimeCreatedUtc().getTime());
        cv.put("UpdatedDate", note.getDateTimeUpdatedUtc().getTime());
        cv.put("GeocacheCode", note.getGeocache().getReferenceCode());
        cv.put("NoteText", note.getNoteText());

        return cv;
    }

    private static GeocacheNote readNote(Cursor cursor) {
        return new GeocacheNote(
                getDate(cursor, "CreatedDate"),
                getDate(cursor, "UpdatedDate"),
                new GeocacheNote.GeocacheReference(getString(cursor, "GeocacheCode")),
                getString(cursor, "NoteText")
        );
    }

    /**
     * Placeholder with empty text and both dates set to now; it is never stored.
     */
    private static GeocacheNote newEmptyNote(String geocacheCode) {
        Date nowDate = new Date();

        return new GeocacheNote(
                nowDate,
                nowDate,
                new GeocacheNote.GeocacheReference(geocacheCode),
                ""
        );
    }

}
