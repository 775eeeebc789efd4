package com.pridetix.geocaching.intro.services

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import com.welviro.api.geocache.GeocacheNote
import com.welviro.api.geocache.GeocacheService
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import app.database.GeocacheNoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Observable

private fun reportError(it: Throwable) = CrashLogger.recordException(it)

/**
 * Logs only the reference code, never the note text.
 */
private fun uploadFailureFallback(note: GeocacheNote, error: Throwable): Observable<GeocacheNote> {
    CrashLogger.debug("GeocacheNoteWorker", "note upload failure, geocacheRefCode ${note.geocache.referenceCode}")
    return Observable.empty()
}

private fun deleteCachedNote(db: GeocacheNoteRepository, note: GeocacheNote) {
    val gc = note.geocache
    // Cached notes are removed by geocache reference code, only while they still hold the uploaded text.
    db.deleteNote(gc.referenceCode, note.noteText)
}

private fun uploadNote(service: GeocacheService, db: GeocacheNoteRepository, note: GeocacheNote): Observable<GeocacheNote> {
        return service.updateNote(note.geocache.referenceCode, note)
                // delete the uploaded note from the db once the upload succeeds
                .doOnNext { deleteCachedNote(db, note) }
                // if the upload fails, log it and continue with an empty result
                .onErrorResumeNext { uploadFailureFallback(note, it) }
}

private suspend fun flushDb(db: GeocacheNoteRepository, service: GeocacheService) {
    withContext(Dispatchers.IO) {
        // read from db
        // upload each note; if it succeeds then delete it from db
         db.pendingNotes.first()
                .flatMapIterable { it }
                .flatMap { uploadNote(service, db, it) }
                .doOnError { reportError(it!!) }
                .toList()
                .toBlocking()
                .firstOrDefault(emptyList<GeocacheNote>())

    }
}

/**
 * Saving first keeps the note even if its upload later fails; the upload runs as a separate flush
 * request.
 */
private suspend fun flushIntents(geocacheCode: String, text: String, db: GeocacheNoteRepository) {
    withContext(Dispatchers.IO) {
        // store the note in the db, then enqueue a flush of the db
        db.setNoteText(geocacheCode, text)

        GeocacheNoteWorker.enqueueFlush()
    }
}

// the only failure case for this is if the user is missing, and that is handled. so either way
// return success
suspend fun flushCacheNotes(context: Context, inputData: Data, service: GeocacheService, db: GeocacheNoteRepository): Result {
    // These keys must match the ones written in buildWorkRequest exactly, or both values read as
    // null and the work becomes a flush.
    val geoCode = inputData.getString("com.pridetix.geocaching.intro.services.GeocacheNoteWorker.GEOCACHE_CODE")
    val text = inputData.getString("com.pridetix.geocaching.intro.services.GeocacheNoteWorker.TEXT")

    // Both values are required; if only one is present, the work is treated as a flush of pending
    // notes.
    if (geoCode !== null && text !== null) {
        flushIntents(geoCode, text, db)
    } else {
        flushDb(db, service)
    }

    // An exception thrown by flushIntents or flushDb propagates instead of reaching this line.
    return Result.success()
}
