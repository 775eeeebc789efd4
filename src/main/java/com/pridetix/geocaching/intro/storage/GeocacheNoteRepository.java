/*
 * Wraps static GeocacheNoteDao calls around one storage handle taken from the database helper, so
 * callers deal only in geocache codes, note texts and notes.
 */
package com.pridetix.geocaching.intro.storage;

import com.welviro.api.geocache.GeocacheNote;
import com.pridetix.geocaching.intro.database2.GeocacheNoteDao;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GeocacheNoteRepository {

    /**
     * Read once from the helper at construction and passed to every DAO call below.
     */
    private final g.f.c.a database;

    public GeocacheNoteRepository(@NotNull GeocacheDatabase dbHelper) {
        database = dbHelper.storage;
    }

    public final void saveNoteText(@NotNull String geocacheCode, @NotNull String text) {
        GeocacheNoteDao.savePendingNote(database, geocacheCode, text);
    }

    /**
     * Passes the code and uploaded text to markSynced; no delete call is made here.
     */
    public final void deleteNote(@NotNull String code, @NotNull String uploadedText) {
        GeocacheNoteDao.markSynced(database, code, uploadedText);
    }

    public final void upsertNote(@NotNull String geocacheCode, @Nullable GeocacheNote note) {
        // A null note deletes the synced entry for geocacheCode. Otherwise the note itself is
        // saved and geocacheCode is not used.
        if (note != null) {
            GeocacheNoteDao.saveSyncedNote(database, note);
        } else {
            GeocacheNoteDao.deleteSynced(database, geocacheCode);
        }
    }

    @NotNull
    public final q.e_2<GeocacheNote> getNote(@NotNull String code) {
        q.e_2<GeocacheNote> note = GeocacheNoteDao.getNote(database, code);
        return note;
    }

    @NotNull
    public final q.e_2<List<GeocacheNote>> getPendingNotes() {
        q.e_2<List<GeocacheNote>> pendingNotes = GeocacheNoteDao.listPendingNotes(database);
        return pendingNotes;
    }
}
