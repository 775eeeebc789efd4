/*
 * Turns a pending draft creation into a create request for the repository's drafts API and returns
 * the request body paired with the server's response.
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingCreate
import com.pridetix.geocaching.intro.network.api.drafts.Draft
import com.pridetix.geocaching.intro.network.api.drafts.DraftCreateBody
import com.pridetix.geocaching.intro.network.api.drafts.GeocacheReference
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.formatIsoUtc

suspend fun postDraftsResult(
    repository: DraftWorkerRepository,
    entity: DraftPendingCreate
): Pair<DraftCreateBody, ApiResult<Draft, NetworkFailure>> {
    val draft = entity.draft
    // The draft's fields are flattened here: the log type is sent as its id and the logged date as
    // an ISO UTC string.
    val postBody = DraftCreateBody(
        GeocacheReference(entity.geoRefCode),
        entity.guid,
        draft.logType.id,
        draft.note,
        draft.dateLoggedUtc.formatIsoUtc(),
        draft.useFavoritePoint,
    )
    entity.guid
    val networkResponse = repository.draftsApi.createDraft(postBody)
    // The caller gets back the exact body that was sent.
    return Pair(postBody, networkResponse)
}
