/*
 * Publishes a locally stored geocache log to the server. The post body takes the entity's text,
 * UTC-formatted logged date, guid, log type id, favorited flag and patched draft code, and is sent
 * under the entity's reference code.
 */
package com.pridetix.geocaching.intro.drafts.repos

import app.drafts.pending.GeocacheLogEntity
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLog
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogPostBody
import com.pridetix.geocaching.intro.network.api.geocaches.logs.postGeocacheLog
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.OperationResult
import com.pridetix.geocaching.intro.util.formatUtcDateTime

suspend fun postLogToServer(
    logEntity: GeocacheLogEntity,
    draftsLogsRepository: DraftsLogsRepository
): Pair<GeocacheLogEntity, OperationResult<GeocacheLog, NetworkFailure>> {

    "Posting log ${logEntity} to server." optLog (Logger.DRAFTS)

    // The entity's reference code serves as the geocache code for the post.
    val geocacheCode = logEntity.referenceCode

    // The arguments are positional, so their order must follow the body's constructor parameters.
    val localServerLog = GeocacheLogPostBody(
        logEntity.text,
        logEntity.loggedDateUtc.formatUtcDateTime(),
        logEntity.guid,
        logEntity.logType.id,
        logEntity.favorited,
        logEntity.patchedDraftCode
    )

    val result = postGeocacheLog(
        repo = draftsLogsRepository,
        refCode = geocacheCode,
        item = localServerLog
    )
    // The original entity comes back with the result so the caller can match outcome to log.
    return logEntity to result
}
