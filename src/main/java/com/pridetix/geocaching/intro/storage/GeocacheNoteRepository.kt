package com.pridetix.geocaching.intro.storage

import com.welviro.api.geocache.GeocacheNote
import com.pridetix.geocaching.intro.db.tables.GeocacheNoteTable
import com.squareup.sqlbrite.BriteDatabase
import rx.Observable

/**
 * Thin wrapper over GeocacheNoteTable; every call runs on the BriteDatabase taken once from
 * dbHelper.
 */
class GeocacheNoteRepository(dbHelper: DatabaseHelper) {
    private val database: BriteDatabase = dbHelper.briteDb

    fun addNote(geocacheCode: String, text: String) {
        GeocacheNoteTable.saveNote(database, geocacheCode, text)
    }

    fun getNote(code: String): Observable<GeocacheNote> {
        return GeocacheNoteTable.observeNote(database, code)
    }

    fun getPendingNotes(): Observable<List<GeocacheNote>> {
        return GeocacheNoteTable.observePendingNotes(database)
    }

    /**
     * Delegates to markSyncedByCode, not to a row delete, so the stored note goes through the sync
     * path; a note edited since the upload keeps its pending state.
     */
    fun deleteNote(code: String, uploadedText: String) {
        GeocacheNoteTable.markSyncedByCode(database, code, uploadedText)
    }

    fun updateNote(geocacheCode: String, note: GeocacheNote?) {
        // A null note clears the stored synced note for geocacheCode; a non-null note is saved as
        // the synced copy.
        if (note != null) {
            GeocacheNoteTable.saveSyncedNote(database, note)
        } else {
            GeocacheNoteTable.deleteSyncedNote(database, geocacheCode)
        }
    }
}
