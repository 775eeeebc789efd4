/*
 * Deletes one image of a draft on the server, using the repository's drafts API and the entity's
 * draft reference code and image GUID.
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImageDeleteEntity
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

suspend fun deleteDraftImagesResult(repository: DraftWorkerRepository,
                                            entity: DraftImageDeleteEntity):
        ApiResult<String, NetworkFailure> {
    entity.imageGuid
    entity.draftRefCode
    // The ApiResult is passed back unchanged.
    return repository.draftsApi.deleteDraftImage(entity.draftRefCode, entity.imageGuid)
}
