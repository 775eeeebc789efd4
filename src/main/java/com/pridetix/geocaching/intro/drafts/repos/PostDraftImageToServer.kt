/*
 * Uploads one pending draft image once its draft has a reference code. Without that code nothing
 * is sent and null comes back, so a caller can tell a skipped image from a failed upload.
 * Otherwise the local image becomes a post body, built with the Android context, and is posted
 * under that reference code.
 */
package com.pridetix.geocaching.intro.drafts.repos

import android.content.Context
import drafts.db.DraftImageCreateEntity
import com.pridetix.geocaching.intro.network.api.drafts.DraftImage
import com.pridetix.geocaching.intro.network.api.drafts.postDraftImage
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.OperationResult

suspend fun postDraftImageToServer(
    entity: DraftImageCreateEntity,
    draftsLogsRepository: DraftsLogsRepository,
    context: Context
): Pair<DraftImageCreateEntity, OperationResult<DraftImage, NetworkFailure>>? {
    "Posting draft image to server: ${entity.imageDetails.guid}" optLog  (Logger.DRAFTS)

    // an image can only be posted once its draft has a reference code on the server
    val decodedDraftRefCode = if (entity.draftReferenceCode != null) {
        "DraftRefCode is not null. DraftRefCode = ${entity.draftReferenceCode}." optLog (Logger.DRAFTS)
        entity.draftReferenceCode

    } else {
        // Null means the image was skipped, not that a request failed.
        return null
    }

    val creationBody = buildImagePostBody(
        localImage = entity.imageDetails,
        context = context
    )

    val result = postDraftImage(
        repo = draftsLogsRepository,
        refCode = decodedDraftRefCode,
        image = creationBody
    )

    // The entity is paired with the result so each outcome can be matched to the image it came
    // from.
    return entity to result
}
