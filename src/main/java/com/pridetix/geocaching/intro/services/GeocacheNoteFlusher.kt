package com.pridetix.geocaching.intro.services

import android.content.Context
import android.content.Intent
import app.database.GeocacheNoteWriter
import com.welviro.api.geocache.GeocacheNote
import com.welviro.api.geocache.GeocacheService
import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger
import com.pridetix.geocaching.intro.util.TextUtils
import rx.Observable

/**
 * Uploads the stored geocache notes, or stores the note carried by an intent, for GeocacheNoteService
 */

fun handleIntent(context: Context, intent: Intent, geocacheService: GeocacheService, db: GeocacheNoteWriter) {
    // A note is stored only when both extras are present. Any other intent, including one carrying
    // just one of them, uploads the pending notes instead.
    if (intent.hasExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE")
            && intent.hasExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.TEXT")) {
        // the intent carries a note: store it in the db
        flushIntents(context, intent, db)
    } else {
        // let's flush without any new shiny note
        flushDb(db, geocacheService)
    }
}

private fun flushDb(db: GeocacheNoteWriter, service: GeocacheService) {
    GeoLogger.logDebug("GeocacheNoteService", "geocacheNoteService() - flushing db")

    db.pendingNotes()
            .K()
            .N { list -> list }
            .M { note -> uploadNote(service, db, note) }
            .C { e -> logError(e) }
            .K0()
            .J0()
            .c(emptyList())

}

/**
 * Each note is sent under its geocache reference code.
 */
private fun uploadNote(geocacheService: GeocacheService, db: GeocacheNoteWriter, note: GeocacheNote): Observable<*> {

    GeoLogger.logDebug("GeocacheNoteService", "updating note, geocacheRefCode: ${note.geocache.referenceCode}")

    // The success lambda's note shadows the parameter, so the row deleted is keyed by the note the
    // service emits.
    return geocacheService.updateNote(note.geocache.referenceCode, note)
            .D { note -> markSynced(db, note) }
            .i0 { e -> uploadFailed(note, e) }
}

private fun markSynced(db: GeocacheNoteWriter, note: GeocacheNote) {
    GeoLogger.logDebug("GeocacheNoteService", "note synced, geocacheRefCode: ${note.geocache.referenceCode}")

    // This is the only place a note is deleted from the db.
    db.deleteNote(note.geocache.referenceCode)
}

/**
 * A failed upload only logs, so the note stays stored.
 */
private fun uploadFailed(note: GeocacheNote, e: Throwable): Observable<*> {

    GeoLogger.logDebug("GeocacheNoteService", "note upload failure, geocacheRefCode ${note.geocache.referenceCode}")
    return Observable.H<Unit>()
}

private fun logError(e: Throwable) {
    GeoLogger.recordException(e)

}

private fun flushIntents(context: Context, intent: Intent, db: GeocacheNoteWriter) {

    GeoLogger.logDebug("GeocacheNoteService", "flushing intents")
    Observable.V(intent)
            .J { hasNoteExtras(it) }
            .D { saveIntentNote(db, it) }
            .J0()
            .c(intent)
    // The flush is scheduled whether or not the intent carried both extras.
    GeocacheNoteService.scheduleFlush(context)
}


/**
 * Throws NullPointerException on a null intent. These keys must match the ones checked in
 * handleIntent.
 */
private fun hasNoteExtras(intent: Intent?): Boolean {
    return intent!!.hasExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE")
            && intent.hasExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.TEXT")

}

private fun saveIntentNote(db: GeocacheNoteWriter, intent: Intent?) {
    GeoLogger.logDebug("GeocacheNoteService", "updating note for geocache: ${intent!!.getStringExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE")}")
    db.saveNote(TextUtils.requireStringExtra(intent, "com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE"),
            TextUtils.requireStringExtra(intent, "com.pridetix.geocaching.intro.services.GeocacheNoteService.TEXT"))
}
