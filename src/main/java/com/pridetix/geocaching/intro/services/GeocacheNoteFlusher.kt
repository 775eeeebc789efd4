/*
 * Saves a note to the repository when an intent carries both a geocache code and a text extra,
 * then calls GeocacheNoteService.sync. Any other intent drains the pending notes instead. Draining
 * takes one snapshot of db.pendingNotes and uploads each note through GeocacheService.updateNote.
 * A note is deleted from the repository only after its upload emits. Both paths block the calling
 * thread on their Observable chains.
 */
package com.pridetix.geocaching.intro.services

import android.content.Context
import android.content.Intent
import app.database.GeocacheNoteRepository
import com.welviro.api.geocache.GeocacheNote
import com.welviro.api.geocache.GeocacheService
import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger
import com.pridetix.geocaching.intro.util.requireStringExtra
import rx.Observable

/**
 * Uploads the stored geocache notes, or stores the note carried by an intent, for GeocacheNoteService
 */

fun handleIntent(context: Context, intent: Intent, geocacheService: GeocacheService, db: GeocacheNoteRepository) {
    // Both extras must be present, so an intent with just one of them falls through to a flush of
    // the stored notes.
    if (intent.hasExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE")
            && intent.hasExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.TEXT")) {
        // the intent carries a note: store it in the db
        flushIntents(context, intent, db)
    } else {
        // let's flush without any new shiny note
        flushDb(db, geocacheService)
    }
}

private fun flushDb(db: GeocacheNoteRepository, service: GeocacheService) {
    GeoLogger.logDebug("GeocacheNoteService", "geocacheNoteService() - flushing db")

    // first() takes only the current list, so notes stored later wait for a later flush. Each
    // upload error is turned into an empty stream, so one failed note does not stop the others
    // from being merged and uploaded.
    db.pendingNotes
            .first()
            .flatMapIterable { list -> list }
            .flatMap { note -> uploadNote(service, db, note) }
            .doOnError { e -> logError(e) }
            .toList()
            .toBlocking()
            .firstOrDefault(emptyList())

}

/**
 * Every item that updateNote emits runs markSynced once before it is passed on.
 */
private fun uploadNote(geocacheService: GeocacheService, db: GeocacheNoteRepository, note: GeocacheNote): Observable<*> {

    GeoLogger.logDebug("GeocacheNoteService", "updating note, geocacheRefCode: ${note.geocache.referenceCode}")

    // The success lambda marks the note that was sent, so an edit stored during the upload stays
    // pending.
    return geocacheService.updateNote(note.geocache.referenceCode, note)
            .doOnNext { markSynced(db, note) }
            .onErrorResumeNext { e -> uploadFailed(note, e) }
}

private fun markSynced(db: GeocacheNoteRepository, note: GeocacheNote) {
    GeoLogger.logDebug("GeocacheNoteService", "note synced, geocacheRefCode: ${note.geocache.referenceCode}")

    db.deleteNote(note.geocache.referenceCode, note.noteText)
}

private fun uploadFailed(note: GeocacheNote, e: Throwable): Observable<GeocacheNote> {

    GeoLogger.logDebug("GeocacheNoteService", "note upload failure, geocacheRefCode ${note.geocache.referenceCode}")
    // Returning an empty Observable swallows the upload error. The note is never deleted, so it
    // stays pending for the next flush, and doOnError in flushDb never sees this error.
    return Observable.empty()
}

private fun logError(e: Throwable) {
    GeoLogger.recordException(e)

}

private fun flushIntents(context: Context, intent: Intent, db: GeocacheNoteRepository) {

    GeoLogger.logDebug("GeocacheNoteService", "flushing intents")
    // The filter repeats the check made in handleIntent. If it rejects the intent, firstOrDefault
    // returns the intent instead of throwing, and nothing is saved.
    Observable.just(intent)
            .filter { hasNoteExtras(it) }
            .doOnNext { saveIntentNote(db, it) }
            .toBlocking()
            .firstOrDefault(intent)
    // sync is called only after the blocking save above has finished, whether or not a note was
    // saved.
    GeocacheNoteService.sync(context)
}


private fun hasNoteExtras(intent: Intent?): Boolean {
    // The !! throws on a null intent, but both callers here pass a non-null one.
    return intent!!.hasExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE")
            && intent.hasExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.TEXT")

}

private fun saveIntentNote(db: GeocacheNoteRepository, intent: Intent?) {
    GeoLogger.logDebug("GeocacheNoteService", "updating note for geocache: ${intent!!.getStringExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE")}")
    db.setNoteText(intent.requireStringExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE"),
            intent.requireStringExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.TEXT"))
}
