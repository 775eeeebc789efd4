/*
 * Routes reads and writes of geocache notes through GeocacheNoteTable, using the one database
 * handle taken from the helper at construction. Every method is a single table call and keeps no
 * state beyond that handle. Reads return Observables, and writes return nothing.
 */
package app.database

import com.welviro.api.geocache.GeocacheNote
import com.pridetix.geocaching.intro.db.tables.GeocacheNoteTable
import rx.Observable

class GeocacheNoteRepository(dbHelper: GeocacheDatabaseHelper) {

    private val database = dbHelper.database

    val pendingNotes: Observable<List<GeocacheNote>>
        get() = GeocacheNoteTable.observePendingNotes(database)

    fun setNoteText(geocacheCode: String, text: String) {
        return GeocacheNoteTable.saveNote(database, geocacheCode, text)
    }

    fun getNote(code: String): Observable<GeocacheNote> {
        return GeocacheNoteTable.observeNote(database, code)
    }

    /**
     * The note's code and uploaded text are passed to markSyncedByCode; no row is removed here.
     */
    fun deleteNote(code: String, uploadedText: String) {
        return GeocacheNoteTable.markSyncedByCode(database, code, uploadedText)
    }

    /**
     * A non-null note is handed to markSynced as a whole. A null note instead calls
     * deleteSyncedNote for the given code.
     */
    fun upsertNote(geocacheCode: String, note: GeocacheNote?) {
        if (note != null) {
            GeocacheNoteTable.markSynced(database, note)
        } else {
            GeocacheNoteTable.deleteSyncedNote(database, geocacheCode)
        }
    }
}
