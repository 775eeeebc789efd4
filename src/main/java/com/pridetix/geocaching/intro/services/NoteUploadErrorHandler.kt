package com.pridetix.geocaching.intro.services

import com.welviro.api.geocache.GeocacheNote
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import rx.l.g_2

internal class NoteUploadErrorHandler(private val note: GeocacheNote) : g_2<Throwable, rx.c<out GeocacheNote>> {
    /**
     * Only logs the failing note's reference code. The note is not deleted from the repository
     * here.
     */
    override fun call(throwable: Throwable): rx.c<out GeocacheNote> {
        CrashlyticsLogger.logDebug("GeocacheNoteService", "note upload failure, geocacheRefCode " + note.geocache.referenceCode)
        return rx.c.F()
    }
}
