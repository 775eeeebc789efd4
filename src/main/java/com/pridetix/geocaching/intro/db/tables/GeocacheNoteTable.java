/*
 * Keeps one editable note per geocache code in SQLite, with a SyncState column recording whether
 * the text still needs uploading. saveNote marks a row PENDING, and observePendingNotes feeds
 * those rows to the upload path. markSynced, markSyncedByCode and deleteSyncedNote only touch rows
 * that are not pending, or whose text still matches, so a local edit survives a server result
 * arriving later. Reads are SqlBrite queries on GeocacheNote, so writes made through BriteDatabase
 * re-emit them.
 */
package com.pridetix.geocaching.intro.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welviro.api.geocache.GeocacheNote;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class GeocacheNoteTable extends CursorHelper {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS GeocacheNote(" +
                "GeocacheCode TEXT NOT NULL PRIMARY KEY, " +
                "CreatedDate INTEGER, " +
                "UpdatedDate INTEGER, " +
                "NoteText TEXT, " +
                "SyncState INTEGER" +
                ")");
    }

    /**
     * Dates come back through getDate and the code is wrapped in a GeocacheReference; SyncState is
     * not part of the returned note.
     */
    private static GeocacheNote readNote(Cursor c) {
        return new GeocacheNote(getDate(c, "CreatedDate"),
                getDate(c, "UpdatedDate"),
                new GeocacheNote.GeocacheReference(getString(c, "GeocacheCode")),
                getString(c, "NoteText"));
    }

    /**
     * Placeholder for a code with no stored row: both dates are the current time and the text is
     * empty; it is never written to the table.
     */
    private static GeocacheNote emptyNote(String forCode) {
        Date today = new Date();
        return new GeocacheNote(today, today, new GeocacheNote.GeocacheReference(forCode),
                "");
    }

    static GeocacheNote fromCursor(Cursor c) {
        return readNote(c);
    }

    public static Observable<GeocacheNote> observeNote(BriteDatabase briteDatabase,
                                                final String code) {

        // The default is built once, when this method is called, so while no row exists every
        // emission carries the same placeholder dates.
        return briteDatabase.createQuery("GeocacheNote", "SELECT * FROM GeocacheNote WHERE " +
                "GeocacheCode=?", code)
                .mapToOneOrDefault(GeocacheNoteTable::fromCursor, emptyNote(code));

    }

    public static Observable<List<GeocacheNote>> observePendingNotes(BriteDatabase briteDatabase) {
        // onErrorReturn turns a query failure into one empty list, after which the stream
        // completes and stops tracking pending notes.
        return briteDatabase.createQuery("GeocacheNote", "SELECT * FROM GeocacheNote WHERE " +
                "SyncState=?", String.valueOf(SyncState.idOf(SyncState.PENDING)))
                .mapToList(GeocacheNoteTable::readNote)
                .onErrorReturn(err -> Collections.emptyList());

    }

    public static void saveNote(BriteDatabase briteDatabase, String geocacheCode,
                                String noteText) {
        // Update first so an existing row keeps its CreatedDate; an update also refreshes
        // UpdatedDate.
        ContentValues values = new ContentValues(5);

        values.put("NoteText", noteText);
        values.put("SyncState", SyncState.idOf(SyncState.PENDING));
        values.put("UpdatedDate", new Date().getTime());


        int affected = briteDatabase.update("GeocacheNote", values, "GeocacheCode=?",
                geocacheCode);

        // No row exists for this code yet, so the same values gain the key and a CreatedDate equal
        // to UpdatedDate; the new row also starts as PENDING.
        if (affected == 0) {
            Date today = new Date();

            values.put("GeocacheCode", geocacheCode);
            values.put("CreatedDate", today.getTime());
            values.put("UpdatedDate", today.getTime());
            briteDatabase.insert("GeocacheNote", values);
        }
    }

    /**
     * Applies a note received from the server and stores it as SYNCED, unless the stored row holds
     * a pending edit.
     */
    public static void markSynced(BriteDatabase briteDatabase, GeocacheNote note) {

        ContentValues syncedValue = toValues(note);
        syncedValue.put("SyncState", SyncState.idOf(SyncState.SYNCED));

        // a pending local edit is neither updated nor overwritten
        int affected = briteDatabase.update("GeocacheNote", syncedValue, "GeocacheCode=? AND " +
                        "SyncState<>?",
                note.getGeocache().getReferenceCode(),
                String.valueOf(SyncState.idOf(SyncState.PENDING)));
        // If the row is PENDING, this insert hits the GeocacheCode primary key and CONFLICT_IGNORE
        // drops it, so the local edit is kept. If there is no row at all, the note is added as
        // SYNCED. A SYNCED row was already overwritten by the update above.
        if (affected == 0)
            briteDatabase.insert("GeocacheNote", syncedValue, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Only flips SyncState, and only while the stored text is still the uploaded one, so an edit
     * saved during the upload stays pending; text and dates stay as stored.
     */
    public static void markSyncedByCode(BriteDatabase briteDatabase, String referenceCode,
                                        String noteText) {
        ContentValues syncedValue = new ContentValues(1);
        syncedValue.put("SyncState", SyncState.idOf(SyncState.SYNCED));
        briteDatabase.update("GeocacheNote", syncedValue, "GeocacheCode=? AND NoteText=?",
                referenceCode, noteText);
    }

    /**
     * Removes the note for this code unless it holds a pending local edit, which is left in place.
     */
    public static void deleteSyncedNote(BriteDatabase briteDatabase, String referenceCode) {
        briteDatabase.delete("GeocacheNote",
                "GeocacheCode=? AND SyncState<>?",
                referenceCode,
                String.valueOf(SyncState.idOf(SyncState.PENDING)));
    }

    /**
     * Copies the text, dates and code but no SyncState, so each caller adds the state it wants.
     */
    private static ContentValues toValues(GeocacheNote note) {
        ContentValues values = new ContentValues(5);

        values.put("CreatedDate", note.getDateTimeCreatedUtc().getTime());
        values.put("UpdatedDate", note.getDateTimeUpdatedUtc().getTime());
        values.put("GeocacheCode", note.getGeocache().getReferenceCode());
        values.put("NoteText", note.getNoteText());
        return values;
    }

    /**
     * The numeric ids are what gets stored and passed as string query arguments; for example,
     * PENDING is written as 100 and matched with "100".
     */
    private enum SyncState {
        PENDING(100),
        SYNCED(200);

        private final int id;

        SyncState(int id) {
            this.id = id;
        }

        static int idOf(SyncState state) {
            return state.id;
        }
    }

}
