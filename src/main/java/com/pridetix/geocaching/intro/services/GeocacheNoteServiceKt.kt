/*
 * Saves geocache notes locally and uploads them to the geocache service. handleIntent picks a path
 * from the intent's extras. An intent carrying both the geocache code and the note text is written
 * to NoteDatabase, then GeocacheNoteService.sync is called. Any other intent makes flushDb send
 * every stored note to updateNote.
 */
package com.pridetix.geocaching.intro.services

import android.content.Context
import android.content.Intent
import com.welviro.api.geocache.GeocacheService
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.util.IntentExtras
import rx.Observable
import storage.NoteDatabase

private const val TAG = "GeocacheNoteService"
private const val EXTRA_GEOCACHE_CODE = "com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE"
private const val EXTRA_NOTE_TEXT = "com.pridetix.geocaching.intro.services.GeocacheNoteService.TEXT"

fun handleIntent(
    context: Context,
    intent: Intent,
    geocacheService: GeocacheService,
    db: NoteDatabase
) {
    // Both extras must be present. An intent with only one of them takes the upload branch, so a
    // partial note is never saved.
    if (intent.hasExtra(EXTRA_GEOCACHE_CODE) && intent.hasExtra(EXTRA_NOTE_TEXT)) {
        flushIntents(context, intent, db)
    } else {
        flushDb(db, geocacheService)
    }
}

private fun flushDb(db: NoteDatabase, geocacheService: GeocacheService) {
    CrashLogger.log(TAG, "geocacheNoteService() - flushing db")

    db
        .loadNotes()
        .K()
        .N { it }
        .M { note ->

            CrashLogger.log(TAG, "updating note, geocacheRefCode: ${note.geocache.referenceCode}")

            val referenceCode = note.geocache.referenceCode
            // Each stored note is sent under its geocache reference code. The local row is deleted
            // only inside the callback that receives the note returned by updateNote, using that
            // returned note's reference code.
            geocacheService
                .updateNote(referenceCode, note)
                .D { syncedNote ->
                    CrashLogger.log(
                        TAG,
                        "note synced, geocacheRefCode: ${syncedNote.geocache.referenceCode}"
                    )
                    db.deleteNote(syncedNote.geocache.referenceCode)
                }
                .i0 {
                    // An upload error is only logged here. No delete runs for that note, so it
                    // stays in the database for a later flush.
                    CrashLogger.log(
                        TAG,
                        "note upload failure, geocacheRefCode ${note.geocache.referenceCode}"
                    )
                    Observable.H()
                }
        }
        .C { CrashLogger.logException(it) }
        .K0()
        .J0()
        .c(emptyList())
}

private fun flushIntents(context: Context, intent: Intent, db: NoteDatabase) {

    CrashLogger.log(TAG, "flushing intents")

    Observable
        .V(intent)
        .J { noteIntent -> noteIntent.hasExtra(EXTRA_GEOCACHE_CODE) && noteIntent.hasExtra(EXTRA_NOTE_TEXT) }
        .D { noteIntent ->
            CrashLogger.log(
                TAG,
                "updating note for geocache: ${noteIntent.getStringExtra(EXTRA_GEOCACHE_CODE)}"
            )
            // The filter above has already confirmed both extras exist, so requireStringExtra
            // reads them here. saveNote stores the text under the geocache code.
            db.saveNote(
                IntentExtras.requireStringExtra(noteIntent, EXTRA_GEOCACHE_CODE),
                IntentExtras.requireStringExtra(noteIntent, EXTRA_NOTE_TEXT)
            )
        }
        .J0()
        .c(intent)

    // Called after the save chain above, once for each intent handled by this branch.
    GeocacheNoteService.sync(context)
}
