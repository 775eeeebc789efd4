/*
 * Posts one pending geocache log to the repository's logs API under the log's geocache reference
 * code and returns the pending entry paired with the server's result.
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.pridetix.geocaching.intro.database.drafts.syncing.LogPendingPost
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLog
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogPostBody
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.formatIsoUtc

suspend fun postLogResult(
    repository: DraftWorkerRepository,
    it: LogPendingPost
): Pair<LogPendingPost, ApiResult<List<GeocacheLog>, NetworkFailure>> {
    it.toString()
    // The log type is sent as its id and the date as an ISO UTC string, and the associated draft
    // reference code is included.
    val result = repository.geocacheLogsApi.postLog(
        it.geocacheRefCode,
        GeocacheLogPostBody(
            it.note,
            it.dateLoggedUtc.formatIsoUtc(),
            it.guid,
            it.logType.id,
            it.favorited,
            it.associatedDraftRefCodeForImagePatching,
        ),
    )
    return Pair(it, result)
}
