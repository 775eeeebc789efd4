/*
 * Fetches a draft's images from the server, stores the first one locally against the draft's GUID
 * and reference code, and maps the outcome to a WorkManager result logged under the repository
 * tag.
 */
package com.pridetix.geocaching.intro.drafts.repos

import androidx.work.ListenableWorker
import com.pridetix.geocaching.intro.database.drafts.images.DraftServerImageEntity
import com.pridetix.geocaching.intro.database.drafts.images.DraftImage2
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.logWorkResult
import com.pridetix.geocaching.intro.util.toWorkResult

suspend fun syncDraftImagesResult(repository: DraftWorkerRepository, draftRefCode: String,
                                          draftGuid: String):
        ListenableWorker.Result {
    val response = repository.draftsApi.getDraftImageFromServer(draftRefCode)
    return when (response) {
        is ApiResult.Success -> {
            val images = response.value
            // Only the first image is kept, and an empty list ends the work as a failure rather
            // than a retry.
            val image = images.firstOrNull() ?: return ListenableWorker.Result.failure().logWorkResult(
                    "DraftWorkerRepository",
                    "Draft image does not exist on server. Images: $images")
            image.guid
            repository.database.draftServerImageDao.insertImageRecord(DraftServerImageEntity(draftGuid,
                    draftRefCode,
                    DraftImage2(image.guid, image.name, image.description, image.url)))
            ListenableWorker.Result.success().logWorkResult(
                    "DraftWorkerRepository", "Successfully inserted draft image into database.")
        }
        is ApiResult.Failure -> {
            // Network failures are handed to toWorkResult, which builds the work result from the
            // error.
            toWorkResult(response.error, "DraftWorkerRepository")
        }
    }
}
