/*
 * Uploads each image queued for creation, sending the requests at the same time, and folds the
 * outcomes into one WorkManager Result. A success stores the image, with the URL the server
 * returns, as a server image tied to its draft, then removes it from the pending queue. A conflict
 * also removes it from the queue. An image whose draft has no ref code yet is not posted, and the
 * run asks to retry.
 */
package com.pridetix.geocaching.intro.drafts.repos

import android.content.Context
import androidx.work.ListenableWorker.Result
import com.welviro.ktor.ApiResult
import com.welviro.ktor.drafts.postDraftImage
import com.pridetix.geocaching.intro.database.draft.DraftServerImageEntity
import com.pridetix.geocaching.intro.util.logList
import com.pridetix.geocaching.intro.util.logNumber
import com.pridetix.geocaching.intro.util.logRetry
import com.pridetix.geocaching.intro.util.toWorkerResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.postDraftImages(
    repository: DraftRepository,
    context: Context
): Result {
    val pendingCreateImages = repository.database.pendingCreateDao().getAll()
        .also { logList(it) { "draft images to be created: ${it.size}" } }

    // post all images
    return pendingCreateImages.map { imageToPostOnServer ->
        async {
            logMessage("Posting draft image to server: ${imageToPostOnServer.image.imageGuid}")
            // A null ref code yields null instead of a pair, so the fold turns it into Retry and
            // the image stays queued.
            imageToPostOnServer.draftRefCode ?: return@async null // early return if refcode null
            val body = imageToPostOnServer.image.createImagePostBody(context)
            val result = postDraftImage(repository, imageToPostOnServer.draftRefCode, body)
            imageToPostOnServer to result
        }
    }.awaitAll()
        .fold(Result.Success()) { workerResult: Result, pair ->
            val logTag = "DraftWorkerRepository"
            // Retry replaces the accumulator, and a later success hands it back unchanged, so the
            // last null or failure decides the outcome.
            if (pair == null) {
                return@fold Result.Retry()
                    .also { logRetry(it, logTag, "draft ref code was null when trying to create image. Retrying.") }
            }

            when (val result = pair.second) {
                is ApiResult.Success -> {
                    logMessage("Successfully created image: ${result.value.guid} on server! Inserting created server image to into draft_server_images..")
                    // Null ref codes became null pairs above, so draftRefCode is non-null here.
                    val draftServerImage = DraftServerImageEntity(
                        pair.first.draftGuid,
                        pair.first.draftRefCode!!,
                        pair.first.image.copy(url = result.value.url)
                    )

                    // associate image to draft and insert into draft_server_images
                    repository.database.draftServerImageDao().insert(draftServerImage)
                    // delete pending image from queue
                    repository.database.pendingCreateDao().deleteByImageGuid(result.value.guid)
                        .also { logNumber(it) { "deleted DraftImagePendingCreate at row $it from database."} }

                    workerResult
                }
                is ApiResult.Failure.ConflictFailure -> {
                    // Removing the image from the queue keeps the next run from posting it again,
                    // yet the conflict still goes into the result.
                    repository.database.pendingCreateDao().deleteByImageGuid(pair.first.image.imageGuid)
                    toWorkerResult(result, logTag, pair.first.toString())
                }
                is ApiResult.Failure -> {
                    toWorkerResult(result, logTag, pair.first.toString())
                }
            }
        }
}
