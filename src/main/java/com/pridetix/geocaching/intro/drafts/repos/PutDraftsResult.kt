/*
 * Sends an already built draft update body to the repository's drafts API and returns that body
 * paired with the server's result, unchanged.
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.pridetix.geocaching.intro.network.api.drafts.DraftUpdateBody
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

suspend fun putDraftsResult(
    repository: DraftWorkerRepository,
    entity: DraftUpdateBody
): Pair<DraftUpdateBody, ApiResult<String, NetworkFailure>> {
    val result = repository.draftsApi.updateDraft(entity)
    return Pair(entity, result)
}
