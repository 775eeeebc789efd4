package app.database

import com.welviro.api.geocache.GeocacheNote
import com.pridetix.geocaching.intro.db.tables.GeocacheNoteTable
import rx.c_2

class GeocacheNoteRepository(dbHelper: GeocacheDatabaseHelper) {

    private val database = dbHelper.database

    val pendingNotes: c_2<List<GeocacheNote>>
        get() = GeocacheNoteTable.getPendingNotes(database)

    fun setNoteText(geocacheCode: String, text: String) {
        return GeocacheNoteTable.saveNote(database, geocacheCode, text)
    }

    fun getNote(code: String): c_2<GeocacheNote> {
        return GeocacheNoteTable.getNoteForGeocacheCode(database, code)
    }

    /**
     * The note's code is passed to markSyncedByCode; no row is removed here.
     */
    fun deleteNote(code: String) {
        return GeocacheNoteTable.markSyncedByCode(database, code)
    }

    /**
     * A non-null note is marked synced; a null note removes the synced note stored for the code.
     */
    fun upsertNote(geocacheCode: String, note: GeocacheNote?) {
        if (note != null) {
            GeocacheNoteTable.markSynced(database, note)
        } else {
            GeocacheNoteTable.deleteSyncedNote(database, geocacheCode)
        }
    }
}
