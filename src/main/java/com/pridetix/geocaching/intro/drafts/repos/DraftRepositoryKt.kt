package com.pridetix.geocaching.intro.drafts.repos

import com.welviro.ktor.ApiResult
import com.welviro.ktor.drafts.Draft
import com.welviro.ktor.drafts.getDraftImageFromServer
import com.welviro.ktor.drafts.getDrafts
import com.welviro.ktor.geocaches.GeocacheListItem2
import com.pridetix.geocaching.intro.database.drafts.DraftAndImages
import com.pridetix.geocaching.intro.database.drafts.DraftDao
import com.pridetix.geocaching.intro.database.drafts.DraftEntity
import com.pridetix.geocaching.intro.database.draft.DraftDeviceImageEntity
import com.pridetix.geocaching.intro.database.draft.DraftServerImageEntity
import com.pridetix.geocaching.intro.database.draft.Image2
import com.pridetix.geocaching.intro.database.draft.pending.DraftImagePendingCreate
import com.pridetix.geocaching.intro.database.draft.pending.DraftImagePendingDelete
import com.pridetix.geocaching.intro.database.draft.pending.LogImagePendingPost
import com.pridetix.geocaching.intro.database.draft2.DraftPendingCreate
import com.pridetix.geocaching.intro.database.draft2.DraftPendingDelete
import com.pridetix.geocaching.intro.database.draft2.DraftPendingUpdate
import com.pridetix.geocaching.intro.database.draft2.LogPendingPost
import com.pridetix.geocaching.intro.database.drafts.toDraftEntity
import com.pridetix.geocaching.intro.loggeocache.ImageState
import com.pridetix.geocaching.intro.storage.GeocacheDatabaseHelper
import com.pridetix.geocaching.intro.util.logDeleted
import com.pridetix.geocaching.intro.util.logFetched
import com.pridetix.geocaching.intro.util.logIgnored
import com.pridetix.geocaching.intro.util.logImages
import com.pridetix.geocaching.intro.util.logInserted
import com.pridetix.geocaching.intro.util.logNumber
import com.pridetix.geocaching.intro.util.logReceived
import com.pridetix.geocaching.intro.worker.draftimages.DraftImageSyncWorker
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Sync draft images from the server for the given draft ref code.
 * If the request fails or the server has no image, the stored server image of the draft is removed.
 */
suspend fun DraftRepository.syncDraftServerImages(
    draftRefCode: String,
    draftGuid: String
): ApiResult<DraftServerImageEntity, ApiResult.Failure> {
    // Only the first image of a successful response is stored for the draft.
    return when (val result = getDraftImageFromServer(draftRefCode)) {
        is ApiResult.Success -> {
            val serverImage = result.value.firstOrNull()?.let { image ->
                logReceived { "<< [SUCCESS] Got draft image: ${image.guid} from server." }
                DraftServerImageEntity(
                    draftGuid = draftGuid,
                    parentRefCode = draftRefCode,
                    image = Image2(image.guid, image.name, image.description, image.url)
                )
            } ?: run {
                // A successful response with no image counts as not found. The stored image is
                // cleared, and the early return skips the insert below.
                database.draftServerImageDao().deleteByDraftGuid(draftGuid)
                return ApiResult.Failure.NotFoundFailure
            }
            database.draftServerImageDao().insert(serverImage = serverImage)
            ApiResult.Success(serverImage)
        }
        is ApiResult.Failure -> {
            logReceived { "Failed to fetch draft image from server. Reason: $result. Removing from database." }
            // Any failure also clears the stored server image, then the failure is returned
            // unchanged.
            database.draftServerImageDao().deleteByDraftGuid(draftGuid)
            result
        }
    }
}

/**
 * Retrieve current drafts from server and insert into database.
 * Server drafts that have a pending posted log, a pending delete or a pending update are skipped,
 * so local changes are kept.
 * Local drafts with a ref code that are no longer in the server response are removed from the database.
 */
suspend fun DraftRepository.syncDraftsFromServer(onGeocacheListItem : (GeocacheListItem2) ->Unit): ApiResult<List<Draft>, ApiResult.Failure> = coroutineScope {
    when (val result = getDrafts()) {
        is ApiResult.Success -> {
            val serverDrafts = result.value
            logReceived { "Server drafts: $serverDrafts" }
            val pendingLogs = database.pendingLogDao().loadAll()
            val refCodesInPostedLogs = pendingLogs.map { it.guid }
            val pendingDeletes = database.draftDeleteDao().getAll().map { it.draftRefCode }
            val pendingUpdates = database.pendingItemDao().getAll().map { it.refCode }

            logIgnored { "Pending logs with drafts: $refCodesInPostedLogs" }
            logIgnored { "Drafts that are pending delete: $pendingDeletes" }
            logIgnored { "Drafts that are pending update: $pendingUpdates" }
            // Server drafts are skipped when their guid is among the guids in
            // refCodesInPostedLogs, or their ref code has a pending delete or update. A queued
            // local change is then not overwritten by the server copy before it is sent.
            val serverDraftsToInsertInDb = serverDrafts.filterNot {
                it.guid in refCodesInPostedLogs || it.referenceCode in pendingDeletes || it.referenceCode in pendingUpdates
            }
            logInserted { "Drafts to insert: $serverDraftsToInsertInDb" }

            // invalidate any drafts that exist locally
            val invalidDrafts = database.draftDao().getAll().filterNot { localDraft ->
                localDraft.guid in serverDrafts.map { it.guid }
            }

            // save any missing drafts or any that have been updated.
            serverDraftsToInsertInDb.forEach { draft ->
                onGeocacheListItem(draft.geocacheListItem)
                logInserted { "Upserting draft: ${draft.referenceCode} into DB." }
                database.draftDao().upsert(draft.toDraftEntity())
                logFetched(Unit) { "updated draft with refCode: ${draft.referenceCode}" }
                // Pending image creates queued under this draft guid get the server ref code. They
                // may have been inserted with a null draftRefCode.
                database.pendingCreateDao().updateDraftRefCode(draft.guid, draft.referenceCode)
                if (draft.imageCount > 0) {
                    // if there is not server image, sync from server
                    val serverImage =
                        database.draftServerImageDao().getByDraftGuid(draft.guid)
                    // A fetch starts only when no server image is stored yet, so drafts with an
                    // image already cached trigger no extra sync.
                    if (serverImage == null) {
                        DraftImageSyncWorker.startSync(draft.referenceCode, draft.guid)
                    }
                } else {
                    // wipe any existing server image for this draft
                    database.draftServerImageDao()
                        .deleteByDraftGuid(draft.guid)
                }
            }
            // invalidDrafts was built against the full server list, including skipped drafts, so a
            // draft held back for a pending change is not deleted. Only rows with a ref code are
            // deleted, so a row with a null refCode stays even when the server list lacks its
            // guid.
            invalidDrafts.forEach { draft ->
                if (draft.refCode != null) {
                    database.draftDao().deleteByGuid(draft.guid)
                }
            }
            ApiResult.Success(serverDrafts)
        }
        is ApiResult.Failure -> result
    }
}

/**
 * Upsert a draft into the database.
 *
 * @param draftEntity the new draft to insert into the database.
 */
suspend fun DraftRepository.upsertDraft(draftEntity: DraftEntity) {
    logInserted { "Upserting new draft: $draftEntity" }
    // insert new draft into DB.
    database.draftDao().upsert(draftEntity).also {
        logInserted { "Upserted draft operation: $it" }
    }
}

/**
 * Posts a log from a draft.
 *
 * @param draft The draft to post.
 * @param isCurrentGeocacheFavorited Whether the geocache is favorited or not.
 */
suspend fun DraftRepository.insertPostedLog(
    draft: DraftEntity,
    isCurrentGeocacheFavorited: Boolean
) {
    // favoritePoint carries the draft's refCode only when the geocache is favorited, otherwise
    // null.
    val postedLogEntity = LogPendingPost(
        guid = draft.guid,
        geocacheRefCode = draft.geoRefCode,
        hasImage = draft.imageCount > 0,
        logType = draft.draft.logType,
        draftGuid = draft.draft.guid,
        imageCount = draft.draft.imageCount,
        logNote = draft.draft.note,
        favoritePoint = if (isCurrentGeocacheFavorited) draft.refCode else null
    )
    logInserted { ">> [INSERT] postedLogEntity: ${postedLogEntity.guid} into posted_logs.." }
    database.pendingLogDao().insert(postedLogEntity)
}

/**
 * Insert a row for the draft into the [DraftPendingCreate] table.
 */
suspend fun DraftRepository.insertPendingCreateDraft(draft: DraftEntity) {
    logInserted { ">> [INSERT] draft: ${draft.guid} into draft_pending_create" }
    database.draftPendingCreateDao().insert(
        DraftPendingCreate(
            geocacheRefCode = draft.geoRefCode,
            draftGuid = draft.guid,
            draft = draft.draft
        )
    )
}

/**
 * Insert a [DraftPendingUpdate] for a locally-updated draft, keyed by its current ref code.
 */
suspend fun DraftRepository.insertUpdatedDraft(draftToUpdate: DraftEntity, currentRefCode: String) {
    logInserted { ">> [INSERT] draft: ${draftToUpdate.guid} into updated_drafts.." }
    // Keyed by currentRefCode, and syncDraftsFromServer skips server drafts whose ref code is in
    // this table.
    database.pendingItemDao().insert(draftEntity = DraftPendingUpdate(refCode = currentRefCode, draft = draftToUpdate.draft))
}

/**
 * Deletes the draft from the drafts table. If it has a ref code, a [DraftPendingDelete] is inserted
 * so the draft gets deleted from the server as well.
 */
suspend fun DraftRepository.deleteDraftFromDBAndServer(draftRefCode: DraftEntity) {
    logDeleted { ">> [DELETE] draft: $draftRefCode from drafts_table" }
    // Only a draft with a ref code gets a pending server delete; one without is removed from the
    // table only.
    draftRefCode.refCode?.let {
        database.draftDeleteDao().insert(DraftPendingDelete(draftRefCode = it))
    }
    database.draftDao().delete(draftRefCode)
}

/**
 * Delete the draft with this guid from the drafts table.
 */
suspend fun DraftRepository.deleteDraftRow(draftGuid: String) {
    logDeleted{ ">> [DELETE] draft: $draftGuid from drafts table.." }
    database.draftDao().deleteByGuid(draftGuid = draftGuid)
}

private suspend fun DraftRepository.insertAndCreateDeviceImage(
    draftImage: DraftDeviceImageEntity,
    draftRefCode: String?
) {
    logInserted { ">> [INSERT] DraftDeviceImage: ${draftImage.draftGuid} into draft_device_images.." }
    database.draftDeviceImageDao().insert(draftImage)
    logInserted { ">> [INSERT] CreatedDraftImage: ${draftImage.draftGuid} into created_draft_images.." }
    // draftRefCode may be null here; syncDraftsFromServer fills it in by draft guid once the
    // server returns the draft.
    database.pendingCreateDao().insert(
        DraftImagePendingCreate(
            draftGuid = draftImage.draftGuid,
            draftRefCode = draftRefCode,
            deviceImage = draftImage.image
        )
    )
}

private suspend fun DraftRepository.deleteServerImage(image: DraftServerImageEntity) {
    logInserted { ">> [INSERT] DeleteDraftImage: ${image.image.imageGuid} into deleted_draft_images.." }
    // The pending delete is keyed by the parent ref code and image guid, so it survives the row
    // removal below.
    database.pendingDeleteDao().insert(
        DraftImagePendingDelete(draftRefCode = image.parentRefCode, imageGuid = image.image.imageGuid)
    )
    logDeleted { ">> [DELETE] DraftServerImage: ${image.image.imageGuid} from draft_server_images.." }
    database.draftServerImageDao().deleteByDraftGuid(draftGuid = image.draftGuid)
}


suspend fun DraftRepository.deleteDeviceImage(image: DraftDeviceImageEntity?) {
    image?.let { deviceImage ->
        val deletedDeviceImageTable = database.draftDeviceImageDao().deleteByDraftGuid(deviceImage.draftGuid)
        logNumber(deletedDeviceImageTable) { "Deleted device image at row: $it" }
    }
}

suspend fun DraftRepository.processAnyExistingDraftImagesForPost(draft: DraftEntity): Boolean {
    var isDraftServerImageValid: Boolean
    // A missing draft row leaves both images null, so the result is false and nothing is queued.
    val draftAndImages = database.draftDao().getDraftAndImages(draft.guid)
    val deviceImage = draftAndImages?.deviceImage
    val serverImage = draftAndImages?.serverImage

    if (deviceImage != null) {
        // A stored server image counts as valid only when its url equals the device image url.
        // Otherwise the device image is queued for posting with the log.
        isDraftServerImageValid = serverImage != null && serverImage.image.url == deviceImage.image.url
        if (!isDraftServerImageValid) {
            database.pendingImageDao().insert(
                LogImagePendingPost(
                    draftGuid = draft.guid,
                    serverImageGuid = null,
                    deviceImage = Image2(
                        name = draft.geoRefCode,
                        url = deviceImage.image.url
                    )
                )
            )
        }
    } else {
        // Without a device image, nothing is queued and the result only reflects whether a server
        // image is stored.
        isDraftServerImageValid = serverImage != null
    }
    return isDraftServerImageValid
}

suspend fun DraftRepository.processAndSaveDraftImages(
    draft: DraftEntity,
    initialImageState: ImageState,
    newImageState: ImageState
) {
    // Image rows are keyed by the draft guid, not by an image guid.
    val imageGuid = draft.guid
    // May be null; a server image delete is only queued when it is set.
    val geoCacheRefCode = draft.refCode
    logImages { "Initial image state: $initialImageState, Current image state: $newImageState." }
    // nothing to do if the image state did not change.
    if (initialImageState == newImageState) {
        // Equal states mean no table is touched.
        return
    } else if (newImageState.inMemoryImage != null) {
        // 1. If newImageState contains an image from the library, add a new entry
        insertAndCreateDeviceImage(
            draftImage = DraftDeviceImageEntity(
                draftGuid = imageGuid,
                image = Image2(
                    name = draft.geoRefCode,
                    url = newImageState.inMemoryImage
                )
            ),
            draftRefCode = geoCacheRefCode
        )
        // if there was previously a server image, make sure we remove it
        if (initialImageState.serverImage != null && geoCacheRefCode != null) {
            // The old server image is queued for delete only when the draft has a ref code.
            deleteServerImage(initialImageState.serverImage)
        }
        // Returning here skips step 3, so the old server image is handled only by the check above.
        return
    } else if (initialImageState.deviceImage != null && newImageState.deviceImage == null) {
        /**
         * 2. If the previous state contained a device image, and we deleted it.
         */
        if (!newImageState.isDeviceImageFailedToLoad) {
            // check whether the deleted image is also stored on the server.
            database.draftServerImageDao().getByDraftGuid(imageGuid)
                ?.let { existingDraftImage ->
                    // if this was the one we just deleted, queue it for removal.
                    if (existingDraftImage.image.imageGuid == initialImageState.deviceImage.image.imageGuid) {
                        // Device and server images are matched by image guid. A device image that
                        // failed to load never queues a server delete.
                        deleteServerImage(existingDraftImage)
                    }
                }
        }
        // remove the existing entry.
        database.draftDeviceImageDao().deleteByDraftGuid(imageGuid)
    }
    // Reached after step 2 or when no earlier branch applied; the in-memory branch has already
    // returned.
    if (initialImageState.serverImage != null && newImageState.serverImage == null) {
        /**
         * 3. If the previous state contained a server image, and we deleted it, delete from server/db
         */
        deleteServerImage(initialImageState.serverImage)
    }
}

/**
 * Queues the image of a log for posting.
 *
 * @return true if the current server image can be used for the log, false otherwise.
 */
suspend fun DraftRepository.processLogImages(
    draft: DraftEntity,
    initialImageState: ImageState,
    newImageState: ImageState
): Boolean {
    logImages { "Initial image state: $initialImageState, Current image state: $newImageState." }
    if (newImageState.inMemoryImage == null) {
        if (newImageState.deviceImage != null) {
            // A device image whose guid matches the initial server image reuses that server image:
            // true, nothing queued. Any other device image is queued and the result is false.
            if (initialImageState.serverImage == null ||
                initialImageState.serverImage.image.imageGuid != newImageState.deviceImage.image.imageGuid
            ) {
                database.pendingImageDao().insert(
                    LogImagePendingPost(
                        draftGuid = draft.guid,
                        serverImageGuid = null,
                        deviceImage = Image2(
                            name = draft.geoRefCode,
                            url = newImageState.deviceImage.image.url
                        )
                    )
                )
                return false
            }
            return true
        }
        // With neither an in-memory nor a device image, nothing is queued and the result is
        // whether a server image remains.
        return newImageState.serverImage != null
    }
    // An in-memory image is always queued as a new log image, so the server image is never reused.
    database.pendingImageDao().insert(
        LogImagePendingPost(
            draftGuid = draft.guid,
            serverImageGuid = null,
            deviceImage = Image2(
                name = draft.geoRefCode,
                url = newImageState.inMemoryImage
            )
        )
    )
    return false
}

suspend fun DraftRepository.getDraftAndImagesByGuid(guid: String): DraftAndImages = coroutineScope {
    database.draftDao().requireDraftAndImages(guid)
}

private suspend fun DraftDao.requireDraftAndImages(guid: String): DraftAndImages {
    // Callers get a non-null result or a NullPointerException naming the missing guid.
    return getDraftAndImages(guid)
        ?: throw NullPointerException("Draft with guid: $guid was required to exist and was not found in DB.")
}

/**
 * Every emission of the drafts table is mapped again. The !! throws when no lite geocache exists
 * for a draft's geoRefCode, and that exception reaches the collector.
 */
fun DraftRepository.draftsHotFlow(databaseHelper: GeocacheDatabaseHelper): Flow<List<DraftAndGeocache>> {
    val draftsFlow = database.draftDao().flowAll()
    return draftsFlow.map { drafts: List<DraftEntity> ->
        drafts.map { draft ->
            DraftAndGeocache(
                draftEntity = draft,
                geocache = databaseHelper.getLiteCacheForDrafts(draft.geoRefCode)!!
            )
        }
    }
}

fun List<DraftEntity>.toGeoRefCodeList(): List<String> = map { it.geoRefCode }
