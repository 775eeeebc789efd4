/*
 * Sends one draft update through the repository's updateDraft extension and returns the body
 * paired with its success or failure, so each result can be matched back to the update that
 * produced it.
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.pridetix.geocaching.intro.network.api.drafts.DraftUpdateBody
import com.pridetix.geocaching.intro.network.api.drafts.updateDraft
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.OperationResult

suspend fun updateDraftPair(
    draftsApi: DraftsLogsRepository,
    body: DraftUpdateBody
): Pair<DraftUpdateBody, OperationResult<String, NetworkFailure>> {
    val first = body
    val second = draftsApi.updateDraft(first)
    return Pair(first, second)
}
