/*
 * Removes one image from a draft on the server for a pending image deletion, logging the image
 * guid and draft reference code before the request.
 */
package com.pridetix.geocaching.intro.drafts.repos

import drafts.db.DraftImageDeleteEntity
import com.pridetix.geocaching.intro.network.api.drafts.deleteDraftImage
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.OperationResult

suspend fun deleteDraftImageFromServer(entity: DraftImageDeleteEntity,
                                       draftsLogsRepository: DraftsLogsRepository
): OperationResult<String, NetworkFailure> {

    "Deleting ${entity.imageGuid} from server for draft: ${entity.draftReferenceCode}" optLog (Logger.DRAFTS)

    // The draft reference code and image guid together pick the image, and the success or
    // NetworkFailure comes back unchecked.
    val result = deleteDraftImage(
        repo = draftsLogsRepository,
        refCode = entity.draftReferenceCode,
        imageGuid = entity.imageGuid
    )

    return result
}
