/*
 * Logs the reference code of the note whose upload failed, then returns an empty Observable for
 * any throwable. The throwable itself is not used.
 */
package com.pridetix.geocaching.intro.services

import com.welviro.api.geocache.GeocacheNote
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import rx.Observable
import rx.functions.Func1

internal class NoteUploadErrorHandler(private val note: GeocacheNote) : Func1<Throwable, Observable<out GeocacheNote>> {
    override fun call(throwable: Throwable): Observable<out GeocacheNote> {
        CrashlyticsLogger.logDebug("GeocacheNoteService", "note upload failure, geocacheRefCode " + note.geocache.referenceCode)
        return Observable.empty()
    }
}
