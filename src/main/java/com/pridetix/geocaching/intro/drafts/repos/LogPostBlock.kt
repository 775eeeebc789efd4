/*
 * Wraps one pending log so that invoking it sends the log to the server and returns the log paired
 * with the post result, letting callers match each response to its source.
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.welviro.ktor.geocachelogs.GeocacheLogPostBody
import com.welviro.ktor.geocachelogs.postLog
import com.pridetix.geocaching.intro.database.draft2.LogPendingPost
import com.pridetix.geocaching.intro.util.toUTCString
import kotlinx.coroutines.CoroutineScope

internal class LogPostBlock(
    private val log: LogPendingPost,
    private val repository: DraftLogRepository,
    private val scope: CoroutineScope
) {
    /**
     * The request body is copied field by field from the stored log, with the logged date
     * converted to a UTC string.
     */
    suspend operator fun invoke() = log to run {
        "Posting log $log to server.".logDebug()
        postLog(
            repository,
            log.geocacheRefCode,
            body = GeocacheLogPostBody(
                note = log.note,
                dateLoggedUtc = log.dateLoggedUtc.toUTCString(),
                guid = log.guid,
                logTypeId = log.logType.id,
                favorited = log.favorited,
                associateDraftRefCodeForImagePatching = log.associatedDraftRefCodeForImagePatching
            )
        )
    }
}
