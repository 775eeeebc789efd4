/*
 * Routes a note intent either into local storage or into an upload of stored notes. An intent that
 * carries both the geocache code extra and the text extra has them stored through addNote, after
 * which GeocacheNoteService.sync is called. Any other intent makes flushDatabase send each pending
 * note with its own updateNote call. Each of those calls is given a NoteUploadErrorHandler for
 * that note, so an upload error is logged per note.
 */
package com.pridetix.geocaching.intro.services

import android.content.Context
import android.content.Intent
import com.welviro.api.geocache.GeocacheService
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.storage.GeocacheNoteRepository
import com.pridetix.geocaching.intro.util.TextUtils

fun handleIntent(
        context: Context,
        intent: Intent,
        geocacheService: GeocacheService,
        db: GeocacheNoteRepository
) {
    // Both extras are required; an intent with only one of them takes the flush branch instead.
    if (intent.hasExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE")
            && intent.hasExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.TEXT")) {
        flushIntents(context, intent, db)
    } else {
        flushDatabase(db, geocacheService)
    }
}

private fun flushDatabase(db: GeocacheNoteRepository,
                          geocacheService: GeocacheService) {
    CrashlyticsLogger.logDebug("GeocacheNoteService", "flushing db")
    db.pendingNotes
            .I()
            .L(GeocacheNoteListMapper)
            .K { geocacheNote ->
                CrashlyticsLogger.logDebug("GeocacheNoteService",
                        "updating note, geocacheRefCode: " + geocacheNote.geocache.referenceCode)
                // deleteNote is only reached from the lambda that receives the note response, so a
                // failed upload stays pending; only the text sent is marked, so a newer edit stays pending.
                geocacheService.updateNote(geocacheNote.geocache.referenceCode,
                        geocacheNote).B({
                    noteResponse ->
                    CrashlyticsLogger.logDebug("GeocacheNoteService", "note synced, geocacheRefCode: " + noteResponse.geocache.referenceCode)
                    db.deleteNote(geocacheNote.geocache.referenceCode, geocacheNote.noteText)
                }).f0(NoteUploadErrorHandler(geocacheNote))
            }
            .J0()
            .I0()
            .c(emptyList())
}

/**
 * Stores the code and text read from the intent through addNote, then calls
 * GeocacheNoteService.sync.
 */
private fun flushIntents(context: Context, intent: Intent, db: GeocacheNoteRepository) {
    CrashlyticsLogger.logDebug("GeocacheNoteService", "flushing intents")
    rx.c.T(intent)
            .H(HasNoteExtrasPredicate)
            .B({
                CrashlyticsLogger.logDebug("GeocacheNoteService", "updating note for geocache: " + it.getStringExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE"))
                db.addNote(
                        TextUtils.requireStringExtra(it, "com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE"),
                        TextUtils.requireStringExtra(it, "com.pridetix.geocaching.intro.services.GeocacheNoteService.TEXT")
                )
            })
            .I0()
            .c(intent)

    // Called after the note chain above, once per intent that reaches this method.
    GeocacheNoteService.sync(context)
}
