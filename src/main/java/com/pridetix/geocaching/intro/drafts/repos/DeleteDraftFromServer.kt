/*
 * Asks the server to delete one pending draft by its reference code, logging that code under the
 * drafts channel first and passing back the call's outcome as it came.
 */
package com.pridetix.geocaching.intro.drafts.repos

import app.drafts.pending.DraftDeleteEntity
import com.pridetix.geocaching.intro.network.api.drafts.deleteDraft
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.OperationResult

/**
 * Deletes draft from server
 */
suspend fun deleteDraftFromServer(
    entity: DraftDeleteEntity,
    draftsLogsRepository: DraftsLogsRepository
): OperationResult<String, NetworkFailure> {

    "Deleting draft on server: ${entity.referenceCode}" optLog (Logger.DRAFTS)

    // Only the entity's reference code is sent to the server.
    val result = deleteDraft(
        repo = draftsLogsRepository,
        refCode = entity.referenceCode
    )

    return result
}
