package com.pridetix.geocaching.intro.drafts.repos

import com.welviro.commons.log.GeocacheLogType
import com.pridetix.geocaching.intro.loggeocache.ImageState
import com.pridetix.geocaching.intro.network.api.drafts.GeocacheListDraft
import com.pridetix.geocaching.intro.network.api.drafts.getDraftImageFromServer
import com.pridetix.geocaching.intro.network.api.drafts.getDrafts
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheListItem2
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.OperationResult
import com.pridetix.geocaching.intro.util.logFetched
import com.pridetix.geocaching.intro.util.logRow
import com.pridetix.geocaching.intro.worker.draftimages.DraftImageSyncWorker
import app.database.GeocacheDatabaseHelper
import draftimages.DraftDeviceImage
import draftimages.DraftServerImage
import draft.db.ImageDetails
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logs.Draft
import app.database.logs.DraftWithImages
import app.database.logs.GeocacheLogDao2
import logs.toDraftEntity
import app.drafts.pending.DraftCreateEntity
import app.drafts.pending.DraftDeleteEntity
import app.drafts.pending.DraftUpdateEntity
import app.drafts.pending.GeocacheLogEntity
import drafts.db.DraftImageCreateEntity
import drafts.db.DraftImageDeleteEntity
import drafts.db.DraftImageRecord
import timber.log.Timber

/**
 * The pending delete is recorded before the local row is removed, so the server copy can still be
 * deleted on the next post. It is keyed by reference code and url.
 */
private suspend fun DraftsRepository.deleteServerImage(image: DraftServerImage) {
    Timber.d(">> [INSERT] DeleteDraftImage: ${image.details.url} into deleted_draft_images..")
    //create an entity to delete the image later upon posting
    database.pendingImageDeleteDao.insert(
        DraftImageDeleteEntity(
            image.refCode,
            image.details.url
        )
    )

    Timber.d(">> [DELETE] DraftServerImage: ${image.details.url} from draft_server_images..")
    // This removes every server image row stored for the draft guid, not only the given image.
    database.draftServerImageDao.deleteByDraftGuid(image.draftGuid)
}

private suspend fun DraftsRepository.insertAndCreateDeviceImage(
    image: DraftDeviceImage,
    refCode: String?
) {
    Timber.d(">> [INSERT] DraftDeviceImage: ${image.guid} into draft_device_images..")
    database.draftDeviceImageDao.insert(image)

    Timber.d(">> [INSERT] CreatedDraftImage: ${image.guid} into created_draft_images..")
    //make entity to create a new image to server upon post
    database.pendingImageCreateDao.insert(
        // add reference code info like (image refCode) when it's already available
        DraftImageCreateEntity(image.guid, refCode, image.details)
    )
}

/**
 * Deletes the device image in db.
 */
suspend fun DraftsRepository.deleteDeviceImage(deviceImage: DraftDeviceImage?) {
    if (deviceImage != null) {
        database.draftDeviceImageDao.deleteByDraftGuid(deviceImage.guid)
            .logRow { "Deleted device image at row: $it" }
    }
}

suspend fun DraftsRepository.countDrafts(): Int {
    return database.geocacheLogDao.countLogs()
}


/**
 * Hot flow pair of Draft + parent geocache.
 */
fun DraftsRepository.draftsHotFlow(
    databaseHelper: GeocacheDatabaseHelper
): Flow<List<DraftAndGeocache>> {
    return database.geocacheLogDao.streamAllLogs().map { draftList ->
        draftList.map { draft ->
            DraftAndGeocache(
                draft,
                geocache = databaseHelper.getGeocacheByCode(draft.geoRefCode)!!
            )
        }
    }
}

/**
 * Get a Draft and its corresponding images.
 */
suspend fun DraftsRepository.getDraftAndImagesByGuid(draftGuid: String): DraftWithImages =
    coroutineScope {
        database.geocacheLogDao.requireDraftAndImages(draftGuid)
    }


/**
 * This throws instead of returning null, so callers may rely on the draft existing.
 */
private suspend fun GeocacheLogDao2.requireDraftAndImages(guid: String): DraftWithImages {
    return findLogSummary(guid)
        ?: throw NullPointerException("Draft with guid: $guid was required to exist and was not found in DB.")
}

/**
 * Finds the Draft's reference Code, or returns null if draft has yet to be posted.
 */
fun List<Pair<String, String>>.findReferenceCode(geoRefCode: String): String? {
    // With pairs from toPairs, this returns the guid of the first draft for that geocache code.
    // For example, [("g1","GC1")] with "GC1" gives "g1". It returns null when nothing matches.
    return firstOrNull { it.second == geoRefCode }?.first
}

/**
 * Deletes the Draft from the drafts table.
 */
suspend fun DraftsRepository.deleteDraftFromDrafts(guid: String) {
    Timber.d(">> [DELETE] draft: $guid from drafts table..")
    database.geocacheLogDao.deleteByGcCode(guid)
}

/**
 * Deletes the draft from local db and inserts a [DraftDeleteEntity] which marks the draft for
 * deletion on the server.
 */
suspend fun DraftsRepository.deleteDraftFromDBAndServer(refCode: Draft) {
    Timber.d(">> [DELETE] draft: $refCode from drafts_table")
    // mark for deletion on server
    refCode.referenceCode?.let { reference ->
        DraftDeleteEntity(reference).run {
            database.pendingDraftDeleteDao.insert(this)
        }
    }
    //remove from local db
    database.geocacheLogDao.delete(refCode)
}

fun List<Draft>.toPairs(): List<Pair<String, String>> {
    return map { it.guid to it.geoRefCode }
}


/**
 * Saves the image changes of a Draft between [initialImageState] and [updatedImageState].
 * @param originalDraft The Draft whose images changed.
 * @param initialImageState The image state before the user's changes.
 * @param updatedImageState The image state after the user's changes.
 */
suspend fun DraftsRepository.processAndSaveDraftImages(
    originalDraft: Draft,
    initialImageState: ImageState,
    updatedImageState: ImageState
) {
    val draftGuid = originalDraft.guid
    val refCode = originalDraft.referenceCode

    Timber.d("Initial image state: $initialImageState, Current image state: $updatedImageState.")

    // With no change in image state, nothing is written.
    if (initialImageState == updatedImageState) return
    when {
        //if there is images in the in memory object to create in the draft post operation
        updatedImageState.inMemoryImage != null -> {
            val detailsBuilt =
                ImageDetails(
                    geoRefCode = originalDraft.geoRefCode,
                    data = updatedImageState.inMemoryImage
                )
            val draftDeviceImage = DraftDeviceImage(draftGuid, detailsBuilt)
            insertAndCreateDeviceImage(draftDeviceImage, refCode)

            // The replaced server image is marked for deletion only when the draft has a reference
            // code. Returning here skips the server-image check at the end.
            if (initialImageState.serverImage != null) {
                refCode?.let {
                    deleteServerImage(initialImageState.serverImage)
                }
            }
            return
        }
        // delete device image if in memory or visible state no longer has any image associated to entity anymore
        (initialImageState.deviceImage != null) && (updatedImageState.deviceImage == null) -> {
            /* If the device image failed to load, leave the server image alone. */
            if (!updatedImageState.isDeviceImageFailedToLoad) {
                // The stored server image is deleted only when its url matches the removed device
                // image, meaning both are the same picture.
                val currentServerImage = database.draftServerImageDao.findByDraftGuid(draftGuid)
                if (currentServerImage != null &&
                    currentServerImage.details.url == initialImageState.deviceImage.details.url
                ) {
                    //since this should now be pending delete. We delete it from the server
                    deleteServerImage(currentServerImage)
                }
            }
            // The device image row is removed even when it failed to load. Only the server image
            // is left alone in that case.
            database.draftDeviceImageDao.deleteByDraftGuid(draftGuid)
        }
    }
    //this occurs once we have synced the draft guid with the image guid
    //but now we want to delete from our local db it's associated photo.
    if ((initialImageState.serverImage != null) && (updatedImageState.serverImage == null)) {
        deleteServerImage(initialImageState.serverImage)
    }
}


/**
 * handles server images or local draft creation if user has  create draft flow
 */
suspend fun DraftsRepository.processAnyExistingDraftImagesForPost(originalDraft: Draft): Boolean {
    val loggedDraft = database.geocacheLogDao.findLogSummary(originalDraft.guid)
    val initialDeviceImage = loggedDraft?.deviceImage
    val initialServerImage = loggedDraft?.serverImage
    var skipAddingImage = false

    // A device image is queued with its imageGuid as data unless the server already holds the same
    // imageGuid.
    if (initialDeviceImage != null) {
        if (initialServerImage == null ||
            initialServerImage.details.imageGuid != initialDeviceImage.details.imageGuid
        ) {
            val newImageDetails = ImageDetails(
                geoRefCode = originalDraft.geoRefCode,
                data = initialDeviceImage.details.imageGuid
            )
            database.draftImagesDao.insertImage(
                DraftImageRecord(
                    originalDraft.guid,
                    null,
                    newImageDetails
                )
            )
        } else {
            /* the device image is the same as the server image, so it is not added again. */
            skipAddingImage = true
        }
    } else if (initialServerImage != null) {
        skipAddingImage = true
    }
    // true means the image is already on the server and must not be added again.
    return skipAddingImage
}

/**
 * handles server images  if user clicked on create geocache log button for an existing draft
 * @return [Boolean]  to special flag to this draft if the user currently has a server image still
 * in the app but also deleted the associated draft image file in device storage. the reason why we need it flagged is
 * because on post, we will also delete the draft server image from their account.
 */
suspend fun DraftsRepository.processLogImages(
    originalDraft: Draft,
    initialImageState: ImageState,
    updatedImageState: ImageState
): Boolean {
    Timber.d("Initial image state: $initialImageState, Current image state: $updatedImageState.")

    var skipAddingImage = false
    when {
        //local image has been added to new geocache upon post without an existing server image
        updatedImageState.inMemoryImage != null -> {
            val newImageDetails = ImageDetails(
                geoRefCode = originalDraft.geoRefCode,
                data = updatedImageState.inMemoryImage
            )
            database.draftImagesDao.insertImage(
                DraftImageRecord(originalDraft.guid, null, newImageDetails)
            )
        }
        // add the device image unless it is the same as the initial server image
        (updatedImageState.deviceImage != null) -> {
            // The device image is compared to the initial server image by url. A match means it is
            // already uploaded.
            val currentServerImage = initialImageState.serverImage
            if (currentServerImage != null &&
                currentServerImage.details.url == updatedImageState.deviceImage.details.url
            ) {
                //the image is already on the server
                skipAddingImage = true
            } else {
                val newImageDetails = ImageDetails(
                    geoRefCode = originalDraft.geoRefCode,
                    data = updatedImageState.deviceImage.details.imageGuid
                )
                database.draftImagesDao.insertImage(
                    DraftImageRecord(originalDraft.guid, null, newImageDetails)
                )
            }
        }
        //the server image is kept, so there is nothing to add
        (updatedImageState.serverImage != null) -> {
            skipAddingImage = true
        }
    }
    return skipAddingImage
}

suspend fun DraftsRepository.insertPendingLog(
    draft: Draft,
    updateGeocacheFindCount: Boolean,
    geocacheDatabaseHelper: GeocacheDatabaseHelper
) {
    val postedLogEntity = GeocacheLogEntity(
        draft.guid,
        draft.geoRefCode,
        draft.imageCount > 0,
        draft.log.dateLoggedUtc,
        draft.log.useFavoritePoint,
        draft.log.logType,
        draft.log.note,
        if (updateGeocacheFindCount) draft.referenceCode else null
    )
    Timber.d(">> [INSERT] postedLogEntity: ${postedLogEntity.guid} into posted_logs..")
    database.pendingDraftRemovalDao.insert(postedLogEntity)

    // The geocache's local log type is updated right away, before the log is sent.
    geocacheDatabaseHelper.setGeocacheLogType(
        draft.geoRefCode,
        GeocacheLogType.fromCode(draft.log.logType.code)
    )
}

suspend fun DraftsRepository.insertPendingUpdate(draft: Draft, refCode: String) {
    Timber.d(">> [INSERT] draft: ${draft.guid} into updated_drafts..")
    database.pendingDraftUpdateDao.insert(DraftUpdateEntity(refCode, draft.log))
}

suspend fun DraftsRepository.insertPendingCreate(draft: Draft) {
    Timber.d(">> [INSERT] draft: ${draft.guid} into draft_pending_create")
    database.pendingDraftCreateDao.insert(DraftCreateEntity(draft.geoRefCode, draft.guid, draft.log))
}


suspend fun DraftsRepository.upsertDraft(draft: Draft) {
    Timber.d("Upserting new draft: $draft")
    val result = database.geocacheLogDao.upsert(draft)
    Timber.d("Upserted draft operation: $result")
}

/**
 * Fetches the image of the draft [referenceCode] from the server and stores it as the server image
 * of [draftGuid]. The stored server image is removed when the fetch fails or returns no image.
 */
suspend fun DraftsRepository.syncDraftServerImages(
    referenceCode: String,
    draftGuid: String
): OperationResult<DraftServerImage, NetworkFailure> {
    // Only the first returned image is kept. An empty list is treated as NotFound, and the stored
    // server image is removed as it is on a failed fetch.
    return when (val result = getDraftImageFromServer(referenceCode)) {
        is OperationResult.Success -> {
            val image = result.value.firstOrNull()
            if (image == null) {
                database.draftServerImageDao.deleteByDraftGuid(draftGuid)
                // A successful call with no image is reported as NotFound, so callers handle it
                // like a missing image.
                OperationResult.Failure(NetworkFailure.NotFound)
            } else {
                Timber.d("<< [SUCCESS] Got draft image: ${image.caption} from server.")
                val serverImage = DraftServerImage(
                    draftGuid,
                    referenceCode,
                    ImageDetails(image.caption, image.geoRefCode, image.url, image.data)
                )
                database.draftServerImageDao.insert(serverImage)
                OperationResult.Success(serverImage)
            }
        }
        is OperationResult.Failure -> {
            Timber.d("Failed to fetch draft image from server. Reason: $result. Removing from database.")
            database.draftServerImageDao.deleteByDraftGuid(draftGuid)
            result
        }
    }
}

/**
 * Persists server drafts locally, with the following rules:
 *  1. If the local draft has a pending local change (post / update / delete) then make no update to keep user's data.
 *  2. Otherwise the server draft is upserted.
 *  3. Local drafts with a reference code that are no longer on the server are deleted.
 * @param onForegroundNotification the callback to notify with a draft response of the foreground state
 */
suspend fun DraftsRepository.syncDraftsFromServer(
    onForegroundNotification: (List<GeocacheListItem2>) -> Unit
): OperationResult<List<GeocacheListDraft>, NetworkFailure> = coroutineScope {
    when (val result = getDrafts()) {
        is OperationResult.Failure -> result
        is OperationResult.Success -> result.value.run {
            Timber.d("Server drafts: $this")

            val pendingLogGuids = database.pendingDraftRemovalDao.getAll().map { it.guid }
            val pendingDraftDeleteRefCodes = database.pendingDraftDeleteDao.getAll().map { it.referenceCode }
            val pendingUpdatedDrafts = database.pendingDraftUpdateDao.getAll().map { it.referenceCode }
            Timber.d("Pending logs with drafts: $pendingLogGuids")
            Timber.d("Drafts that are pending delete: $pendingDraftDeleteRefCodes")
            Timber.d("Drafts that are pending update: $pendingUpdatedDrafts")

            // Server drafts with any pending local change are skipped so the user's unsent data is
            // not overwritten. Pending logs are matched by guid, while pending deletes and updates
            // are matched by reference code.
            val draftsToInsert = this.filter { draft ->
                !pendingLogGuids.contains(draft.guid) &&
                        !pendingDraftDeleteRefCodes.contains(draft.referenceCode) &&
                        !pendingUpdatedDrafts.contains(draft.referenceCode)
            }
            Timber.d("Drafts to insert: $draftsToInsert")

            val localDrafts = database.geocacheLogDao.getAllLogs()
            // A local draft counts as gone from the server when its guid is absent from the server
            // list, whatever its reference code.
            val draftsToRemoveLocally = localDrafts.filterNot { localDraft ->
                this.map { it.guid }.contains(localDraft.guid)
            }
            //Notify UI first
            draftsToInsert.map { it.geocacheListItem }.let { onForegroundNotification(it) }

            draftsToInsert.forEach { onlineDraft ->
                Timber.d("Upserting draft: ${onlineDraft.referenceCode} into DB.")
                database.geocacheLogDao.upsert(onlineDraft.toDraftEntity())
                    .logFetched { "updated draft with refCode: ${onlineDraft.referenceCode}" }
                    .also {
                        // Pending image creations for this draft guid get the server reference
                        // code, so images queued before the draft was posted can be attached to
                        // it.
                        database.pendingImageCreateDao.updateRefCode(
                            onlineDraft.guid,
                            onlineDraft.referenceCode
                        )
                    }

                // Enqueue worker to download image from server
                if (onlineDraft.imageCount > 0) {
                    if (database.draftServerImageDao.findByDraftGuid(onlineDraft.guid) == null) {
                        DraftImageSyncWorker.enqueue(onlineDraft.referenceCode, onlineDraft.guid)
                    }
                } else {
                    database.draftServerImageDao.deleteByDraftGuid(onlineDraft.guid)
                }
            }
            // Only local drafts that have a reference code were ever on the server. Those missing
            // from the server list are deleted, while drafts that have not been posted yet stay.
            draftsToRemoveLocally.forEach { draftToDelete ->
                draftToDelete.referenceCode?.let {
                    database.geocacheLogDao.deleteByGcCode(draftToDelete.guid)
                }
            }

            OperationResult.Success(this)
        }
    }
}
