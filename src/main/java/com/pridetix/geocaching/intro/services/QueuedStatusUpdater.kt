package com.pridetix.geocaching.intro.services

import com.welviro.api.list.type.ListInfo
import rx.Observable
import rx.functions.Func0

/**
 * Used to revert the download status to the previous status when a download is in the queue
 * and is cancelled.
 */
internal class QueuedStatusUpdater(val status: ListInfo.DownloadStatus?, val service: ListDownloadService, val refCode: String?) : Func0<Observable<Unit>> {

    /**
     * Writes the saved status back. It runs only when the Observable.defer result is subscribed.
     */
    override fun call(): Observable<Unit> {
        service.dbHelper.setListDownloadStatus(refCode, status)
        return Observable.just(Unit)
    }
}
