/*
 * Pushes locally queued draft and log changes to the server and keeps the local database in step
 * with the outcome. Each public method reads one pending table, calls the drafts or log API once
 * per row (mostly in parallel with async), and on success removes that pending row and records
 * what the server returned. Failures are folded into a ListenableWorker.Result through
 * toWorkResult; since the loop only overwrites on failure, the last failing row in list order
 * decides the result and later successes never reset it. postDrafts stores the server reference
 * code on the draft and passes it to its pending image rows, and postDraftImages skips any pending
 * image whose draftRefCode is still null. postLog tries each log's image right after the log is
 * stored; a failed image is handed to PostLogImageWorker, whose queue postLogImages drains.
 */
package com.pridetix.geocaching.intro.drafts.repos

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker
import app.database.GeocacheDatabaseHelper
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.drafts.images.DraftServerImageEntity
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogLastUpdatedEntity
import com.pridetix.geocaching.intro.network.api.drafts.DraftUpdateBody
import com.pridetix.geocaching.intro.network.api.drafts.DraftsApi
import com.pridetix.geocaching.intro.network.api.drafts.ImagePostBody
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheListItem2
import com.pridetix.geocaching.intro.network.api.geocaches.logs.toEntity
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.network.utils.toThrowableWrapper
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.formatIsoUtc
import com.pridetix.geocaching.intro.util.isGeocacheCode
import com.pridetix.geocaching.intro.util.logList
import com.pridetix.geocaching.intro.util.logNumber
import com.pridetix.geocaching.intro.util.networkToListItem
import com.pridetix.geocaching.intro.util.toWorkResult
import com.pridetix.geocaching.intro.worker.geocachelog.PostLogImageWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Works only through the injected APIs, draftRepository and database; it keeps no state of its own
 * between calls.
 */
class DraftWorkerRepository(
    val draftsApi: DraftsApi,
    private val draftRepository: DraftRepository,
    val database: GeoDatabase,
    val geocacheLogsApi: GeocacheLogsApi,
) {

    /**
     * Uploads one image for an already posted log. It returns Success(true) or Failure(false), so
     * callers learn only whether it worked, never the network error itself.
     */
    private suspend fun attemptToPostImage(logReferenceCode: String, imagePostBody: ImagePostBody): ApiResult<Boolean, Boolean> {
        val postImageResponse = geocacheLogsApi.postGeocacheLogImage(
            logId = logReferenceCode,
            body = imagePostBody,
        )

        when (postImageResponse) {
            is ApiResult.Success -> {
                // The sync row is cleared before the kept log counts the image, so a successful
                // upload is never queued again.
                database.logImagePendingPostDao.deleteByImageGuid(imagePostBody.guid)
                // Runs only after a successful upload, so the image count on the stored log grows
                // by one for each image the server accepted.
                database.geocacheLogDao.run {
                    incrementImageCount(logReferenceCode)
                }
                return ApiResult.Success(true)
            }
            is ApiResult.Failure -> {
                postImageResponse.error.toThrowableWrapper().toString()

                // a conflicting image is removed from the queue
                if (postImageResponse.error is NetworkFailure.Conflict) {
                    database.logImagePendingPostDao.deleteByImageGuid(imagePostBody.guid)
                }
                // Conflicts also come back as Failure even though their queue row is gone; every
                // other failure keeps its row for a later attempt.
                return ApiResult.Failure(false)
            }
        }
    }

    /**
     * Converts each network item with networkToListItem and saves the whole batch in one
     * saveGeocacheList call; syncDrafts passes this as the callback for synced geocaches.
     */
    private fun addGeocachesToList(
        geocacheDbHelper: GeocacheDatabaseHelper,
        geocaches: List<GeocacheListItem2>,
    ) {
        geocacheDbHelper.saveGeocacheList(
            geocaches.map {
                it.networkToListItem()
            }
        )
    }

    /**
     * Deletes queued draft images on the server in parallel and waits for all of them before
     * touching the database.
     */
    suspend fun deleteDraftImages(): ListenableWorker.Result = coroutineScope {
        val draftImages = database.draftImagePendingDeleteDao.getUploads()
            .logList { "Draft images to be deleted: ${it.size}" }

        var result = ListenableWorker.Result.success()
        draftImages.map {
            async {
                deleteDraftImagesResult(this@DraftWorkerRepository, it)
            }
        }.awaitAll().forEach {

            when (it) {
                is ApiResult.Success -> {
                    it.value.toString()
                    // A success carries the image guid, which is the key used to clear the
                    // pending-delete row; a failed row stays queued.
                    database.draftImagePendingDeleteDao.deleteByImageGuid(it.value)

                }
                is ApiResult.Failure -> {
                    result = toWorkResult(it.error, "DraftWorkerRepository")
                }
            }
        }

        result
    }

    /**
     * Deletes queued drafts in parallel; each result is paired with the draft's reference code so
     * the row can be cleared by code.
     */
    suspend fun deleteDrafts(): ListenableWorker.Result = coroutineScope {
        val drafts = database.draftPendingDeleteDao.getDraftUploads()
            .logList { "drafts to be deleted: ${it.size}" }

        var result = ListenableWorker.Result.success()
        drafts.map {
            async {
                deleteDraftsResult(this@DraftWorkerRepository, it)
            }
        }.awaitAll().forEach {
            when (val response = it.first) {
                is ApiResult.Success -> {
                    it.second.toString()
                    database.draftPendingDeleteDao.deleteByRefCode(it.second)
                }
                is ApiResult.Failure -> {
                    // NotFound means the server has no such draft, so the row is cleared, but the
                    // failure still feeds toWorkResult below.
                    if (response.error is NetworkFailure.NotFound) {
                        it.second.toString()
                        database.draftPendingDeleteDao.deleteByRefCode(it.second)
                    }

                    result = toWorkResult(response.error, "DraftWorkerRepository")
                }
            }
        }

        result
    }

    /**
     * Uploads pending draft images one at a time, not in parallel, and only for rows that already
     * have a server reference code.
     */
    suspend fun postDraftImages(context: Context): ListenableWorker.Result = coroutineScope {
        val postbody = database.draftImagePendingCreateDao.getPendingImages()
            .logList { "draft images to be created: ${it.size}" }

        var result = ListenableWorker.Result.success()
        postbody.forEach { postBody ->
            val draftRefCode = postBody.draftRefCode ?: run {
                Log.d("DraftWorkerRepository", "DraftRefCode is null")
                return@forEach
            }

            // A name that passes isGeocacheCode is sent as an empty string, so a geocache code is
            // never uploaded as the image name; any other name goes through unchanged.
            val imageName = if (isGeocacheCode(postBody.image.name)) "" else postBody.image.name

            val imagePostBody = createPostBody(postBody.image, imageName, context)
            // The size is the length of the encoded data string in the request body, used only in
            // the crash report below.
            val imageSize = imagePostBody.data.length
            val postImageResponse = draftsApi.postDraftImage(draftRefCode, imagePostBody)
            when (postImageResponse) {
                is ApiResult.Failure -> {
                    val networkFailure = postImageResponse.error
                    if (networkFailure is NetworkFailure.Conflict) {
                        // a conflicting image is removed from the queue
                        database.draftImagePendingCreateDao.deleteByImageGuid(postBody.image.imageGuid)
                    } else if (networkFailure is NetworkFailure.NotFound) {
                        // On NotFound the pending row is dropped only if the local draft no longer
                        // exists; if it still exists the row stays for another try.
                        val draftWithImages = database.draftDao.findDraftByCode(postBody.draftGuid)
                        if (draftWithImages == null) {
                            database.draftImagePendingCreateDao.deleteByImageGuid(postBody.image.imageGuid)
                        }
                    } else {
                        // Only failures other than Conflict and NotFound are reported to
                        // CrashLogger; all three kinds still set the work result below.
                        CrashLogger.recordReason(
                            "exception uploading image. Image failed to upload for draft ${postBody.draftGuid}. Image size = ${imageSize}",
                            networkFailure.toThrowableWrapper()
                        )
                    }
                    result = toWorkResult(networkFailure, "DraftWorkerRepository", postBody.toString())
                }
                is ApiResult.Success -> {
                    val draftImageApiResponse = postImageResponse.value

                    draftImageApiResponse.guid.toString()

                    // The stored server image keeps the local image data but takes the URL the
                    // server returned.
                    val dbBody = DraftServerImageEntity(
                        draftGuid = postBody.draftGuid,
                        parentDraftRefCode = draftRefCode,
                        image = postBody.image.copy(url = draftImageApiResponse.url)
                    )
                    database.draftServerImageDao.insertImageRecord(dbBody)

                    // The pending row is cleared by the guid in the server response, after the
                    // server image record is written.
                    database.draftImagePendingCreateDao.deleteByImageGuid(draftImageApiResponse.guid)
                        .logNumber { rowId ->
                            "deleted DraftImagePendingCreate at row $rowId from database."
                        }
                }
            }
        }

        result
    }

    /**
     * Creates queued drafts on the server in parallel; each result is paired with its pending
     * entity for logging and cleanup.
     */
    suspend fun postDrafts(): ListenableWorker.Result = coroutineScope {
        val drafts = database.draftPendingCreateDao.getDraftSyncs()
            .logList { "drafts created: ${it.size}" }

        var result = ListenableWorker.Result.success()
        drafts.map {
            async {
                postDraftsResult(this@DraftWorkerRepository, it)
            }
        }.awaitAll().forEach {
            when (val response = it.second) {
                is ApiResult.Failure -> {
                    // A conflict is logged and its row dropped without touching the result, so a
                    // draft the server already has does not fail the work.
                    if (response.error is NetworkFailure.Conflict) {
                        it.first.toString()
                        CrashLogger.debug(
                            "DraftWorkerRepository",
                            "Conflict! Draft already exists on server. Draft body: ${it.first}"
                        )
                        database.draftPendingCreateDao.deleteByGuid(it.first.guid)
                    } else {
                        result = toWorkResult(response.error, "DraftWorkerRepository", it.first.toString())
                    }
                }
                is ApiResult.Success -> {
                    val draft = response.value
                    draft.guid.toString()

                    database.draftPendingCreateDao.deleteByGuid(draft.guid)
                        .logNumber {
                            "deleted draft with guid: ${draft.guid}"
                        }

                    // The local draft gets the server reference code, which later update, delete
                    // and image calls key on.
                    database.draftDao.updateDraftField(draft.guid, draft.referenceCode)
                        .logNumber {
                            "updated draft with refCode: ${draft.referenceCode}"

                        }

                    // Pending image rows for this draft guid get the new reference code so
                    // postDraftImages can upload them.
                    database.draftImagePendingCreateDao.updateSyncStatus(draft.guid, draft.referenceCode).let {
                        Log.d("DraftWorkerRepository", "Draft images pending create updated: $it")
                    }
                }
            }
        }

        result
    }

    /**
     * Posts queued logs in parallel; a success carries a list of logs, and each one is stored
     * locally before its image is tried.
     */
    suspend fun postLog(context: Context): ListenableWorker.Result = coroutineScope {
        val drafts = database.logPendingPostDao.getDraftRecords()
            .logList { "DraftWorkerRepository: found ${it.size} logs to be posted" }

        var result = ListenableWorker.Result.success()
        drafts.map {
            async {
                postLogResult(this@DraftWorkerRepository, it)
            }
        }.awaitAll().forEach {
            when (val response = it.second) {
                is ApiResult.Failure -> {
                    // on a conflict or bad request the draft record is removed
                    if (response.error is NetworkFailure.Conflict || response.error is NetworkFailure.BadRequest) {
                        database.logPendingPostDao.deleteByGuid(it.first.guid)
                    } else {
                        result = toWorkResult(response.error, "DraftWorkerRepository")
                    }
                }
                is ApiResult.Success -> {
                    response.value.forEach { geocacheLog ->
                        database.geocacheLogLastUpdatedDao.insert(GeocacheLogLastUpdatedEntity(geocacheLog.geocache.referenceCode, System.currentTimeMillis()))
                        database.geocacheLogDao.insertLog(geocacheLog.toEntity())

                        database.logPendingPostDao.deleteByGuid(geocacheLog.guid)

                        // now we handle images
                        val body = database.logImagePendingPostDao.findSyncRecord(geocacheLog.guid)
                        if (body != null) {
                            val imageName = if (isGeocacheCode(body.image.name)) "" else body.image.name
                            val imagePostBody = createPostBody(body.image, imageName, context)

                            val postImageResponse = attemptToPostImage(geocacheLog.referenceCode, imagePostBody)

                            if (postImageResponse is ApiResult.Failure) {
                                // The log reference code is written onto the image row here;
                                // postLogImages requires it to be non-null when it retries.
                                database.logImagePendingPostDao.updateSyncRecord(geocacheLog.guid, geocacheLog.referenceCode)
                                PostLogImageWorker.enqueue()
                            }
                        }
                    }
                }
            }
        }

        if (drafts.isNotEmpty() && result is ListenableWorker.Result.Success) {
            drafts.size
        }

        result
    }

    /**
     * Runs sequentially on Dispatchers.IO. Unlike the other methods, any failed image gives
     * Result.failure() rather than a result from toWorkResult.
     */
    suspend fun postLogImages(context: Context): ListenableWorker.Result = withContext(Dispatchers.IO) {
        val drafts = database.logImagePendingPostDao.getSyncRecords()
        var result = true
        for (draft in drafts) {
            val imageName = if (isGeocacheCode(draft.image.name)) "" else draft.image.name
            val imagePostBody = createPostBody(draft.image, imageName, context)
            // The size estimate is twice the encoded length; for example 100000 characters give
            // 200000 and toKilobytes turns that into 200.0 kB.
            val imageSize = imagePostBody.data.length * 2
            // A row without a log reference code throws IllegalArgumentException, ending the loop
            // before the remaining rows are tried.
            val logReferenceCode = requireNotNull(draft.logRefCode)
            val postImageResponse = attemptToPostImage(logReferenceCode, imagePostBody)
            if (postImageResponse is ApiResult.Failure) {
                result = false
                CrashLogger.recordReason("exception uploading image. Image failed to upload for log ${draft.logGuid}. Image size = ${toKilobytes(imageSize)} kB.")
            } else {
                Log.d(
                    "DraftWorkerRepository",
                    "postLogImages: image upload succeeded for log ${draft.logGuid}. Image size = ${toKilobytes(imageSize)} kb"
                )
            }
        }

        if (result) ListenableWorker.Result.success() else ListenableWorker.Result.failure()
    }

    /**
     * Sends queued draft edits in parallel, building each request from the stored draft with the
     * logged date formatted as ISO UTC.
     */
    suspend fun putDrafts(): ListenableWorker.Result = coroutineScope {
        val draftUpdates = database.draftPendingUpdateDao.getPendingDrafts()
            .logList { "Drafts awaiting updated: ${it.size}" }

        var result: ListenableWorker.Result = ListenableWorker.Result.success()
        draftUpdates.map { entity ->
            val body = DraftUpdateBody(
                referenceCode = entity.refCode,
                logTypeId = entity.draft.logType.id,
                note = entity.draft.note,
                dateLoggedUtc = entity.draft.dateLoggedUtc.formatIsoUtc(),
                useFavoritePoint = entity.draft.useFavoritePoint
            )
            entity.refCode.toString()

            async { putDraftsResult(this@DraftWorkerRepository, body) }
        }.awaitAll().forEach {
            when (val response = it.second) {
                is ApiResult.Failure -> {
                    result = toWorkResult(response.error, "DraftWorkerRepository", it.first.toString())
                }
                is ApiResult.Success -> {
                    response.value.toString()
                    // A success returns the reference code, which is the key used to clear that
                    // pending update row.
                    database.draftPendingUpdateDao.deleteByRefCode(response.value)
                }
            }
        }

        result
    }

    /**
     * Delegates to syncDraftImagesResult inside a coroutine scope, so any children it launches
     * finish before this returns.
     */
    suspend fun syncDraftImages(
        refCode: String,
        draftGuid: String,
    ): ListenableWorker.Result = coroutineScope {
        syncDraftImagesResult(this@DraftWorkerRepository, refCode, draftGuid)
    }

    /**
     * Pulls drafts from the server through draftRepository, saving the geocaches it hands back
     * through addGeocachesToList. Any success maps to Result.success() whatever the value holds.
     */
    suspend fun syncDrafts(geocacheDbHelper: GeocacheDatabaseHelper): ListenableWorker.Result {
        return when (val response = draftRepository.syncDraftsFromServer { addGeocachesToList(geocacheDbHelper, it) }) {
            is ApiResult.Failure -> {
                toWorkResult(response.error, "DraftWorkerRepository")
            }
            is ApiResult.Success -> {
                ListenableWorker.Result.success()
            }
        }
    }

    /**
     * Multiplying by 10.0 and dividing by 10000 is dividing by 1000, so 250000 becomes 250.0.
     */
    private fun toKilobytes(sizeEstimate: Int): Double {
        return sizeEstimate * 10.0 / 10000
    }

    companion object
}
