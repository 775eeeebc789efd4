/*
 * Creates a draft on the server from a locally stored pending draft. The create body takes the
 * geocache code, guid, note and favorited flag. It also takes the log type reduced to its id and
 * the logged date as UTC text. It is then sent in one request, and the body is returned alongside
 * the result so callers can see what was sent.
 */
package com.pridetix.geocaching.intro.drafts.repos

import app.drafts.pending.DraftCreateEntity
import com.pridetix.geocaching.intro.network.api.drafts.Draft
import com.pridetix.geocaching.intro.network.api.drafts.DraftCreateBody
import com.pridetix.geocaching.intro.network.api.drafts.GeocacheReference
import com.pridetix.geocaching.intro.network.api.drafts.createDraft
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.OperationResult
import com.pridetix.geocaching.intro.util.formatUtcDateTime

suspend fun postDraftToServer(entity: DraftCreateEntity,
                               draftsLogsRepository: DraftsLogsRepository
): Pair<DraftCreateBody, OperationResult<Draft, NetworkFailure>> {

    val creation = DraftCreateBody(
        geocache = GeocacheReference(entity.geocacheCode),
        guid = entity.guid,
        logType = entity.log.logType.id,
        note = entity.log.note,
        loggedDateUtc = entity.log.loggedDateUtc.formatUtcDateTime(),
        hasFavorited = entity.log.favorited,
    )

    ">> [POST] Creating draft on server: ${entity.guid}" optLog (Logger.DRAFTS)

    val result = createDraft(draftsLogsRepository, creation)

    return creation to result
}
