/*
 * Deletes one pending draft on the server through the repository's drafts API and returns the
 * outcome with the draft's reference code.
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.pridetix.geocaching.intro.network.utils.EmptyResponse as EmptyServerResponse
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingDelete
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

suspend fun deleteDraftsResult(repository: DraftWorkerRepository,
                                       entity: DraftPendingDelete): Pair<ApiResult<EmptyServerResponse, NetworkFailure>, String> {
    entity.draftRefCode
    val result = repository.draftsApi.deleteDraft(entity.draftRefCode)
    // Pairing the result with the reference code lets callers match each outcome to its draft.
    return Pair(result, entity.draftRefCode)
}
