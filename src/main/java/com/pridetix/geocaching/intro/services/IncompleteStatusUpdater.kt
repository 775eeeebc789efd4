package com.pridetix.geocaching.intro.services

import android.content.Intent

import com.welviro.api.list.type.ListInfo
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import rx.Observable
import rx.functions.Func0

/**
 * Used whenever a download is actively stopped by the user. We only ever display
 * the "INCOMPLETE" status, even when the network dies in the middle of a download.
 */
internal class IncompleteStatusUpdater(val refCode: String?, val service: ListDownloadService, intent: Intent) : Func0<Observable<Unit>> {

    /**
     * Runs when the Observable.defer result is subscribed. It only sets INCOMPLETE, whatever part
     * of the list was already saved, and does not remove anything.
     */
    override fun call(): Observable<Unit> {
        CrashlyticsLogger.logDebug("ListDownloadService", "stopping download. setting incomplete status, refCode: $refCode")
        service.dbHelper.setListDownloadStatus(refCode, ListInfo.DownloadStatus.INCOMPLETE)
        return Observable.just(Unit)
    }
}
