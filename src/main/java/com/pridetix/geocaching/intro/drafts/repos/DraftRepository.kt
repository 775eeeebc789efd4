package com.pridetix.geocaching.intro.drafts.repos

import com.welviro.commons.log.GeocacheLogType
import com.pridetix.geocaching.intro.loggeocache.ImageState
import com.pridetix.geocaching.intro.network.api.drafts.Draft
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheListItem2
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.logValue
import com.pridetix.geocaching.intro.util.logNumber
import com.pridetix.geocaching.intro.worker.draftimages.DraftImageSyncWorker
import app.database.GeocacheDatabaseHelper
import com.pridetix.geocaching.intro.database.drafts.images.DraftDeviceImageEntity
import com.pridetix.geocaching.intro.database.drafts.images.DraftServerImageEntity
import com.pridetix.geocaching.intro.database.drafts.images.Image
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import com.pridetix.geocaching.intro.database.drafts.DraftEntity
import com.pridetix.geocaching.intro.database.drafts.DraftAndImages
import com.pridetix.geocaching.intro.database.drafts.DraftDao
import com.pridetix.geocaching.intro.database.drafts.toDraftEntity
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingCreate
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingDelete
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingUpdate
import com.pridetix.geocaching.intro.database.drafts.syncing.LogPendingPost
import com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImagePendingCreate
import com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImagePendingDelete
import com.pridetix.geocaching.intro.database.drafts.images.syncing.LogImagePendingPost
import timber.log.Timber
import app.analytics.AnalyticsLogger
import app.geocache.toLabel
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.LegacyGeocache

/**
 * The pending delete is recorded before the local row is removed, so the server copy can still be
 * deleted on the next post. It is keyed by reference code and url.
 */
private suspend fun DraftsRepository.deleteServerImage(image: DraftServerImageEntity) {
    Timber.d(">> [INSERT] DeleteDraftImage: ${image.image.url} into deleted_draft_images..")
    //create an entity to delete the image later upon posting
    database.draftImagePendingDeleteDao.insertUpload(
        DraftImagePendingDelete(
            image.parentDraftRefCode,
            image.image.imageGuid
        )
    )

    Timber.d(">> [DELETE] DraftServerImage: ${image.image.url} from draft_server_images..")
    // This removes every server image row stored for the draft guid, not only the given image.
    database.draftServerImageDao.deleteByDraftGuid(image.draftGuid)
}

private suspend fun DraftsRepository.insertAndCreateDeviceImage(
    image: DraftDeviceImageEntity,
    refCode: String?
) {
    Timber.d(">> [INSERT] DraftDeviceImage: ${image.draftGuid} into draft_device_images..")
    database.draftDeviceImageDao.insertImage(image)

    Timber.d(">> [INSERT] CreatedDraftImage: ${image.draftGuid} into created_draft_images..")
    //make entity to create a new image to server upon post
    database.draftImagePendingCreateDao.insertSyncImage(
        // add reference code info like (image refCode) when it's already available
        DraftImagePendingCreate(image.draftGuid, refCode, image.image)
    )
}

/**
 * Deletes the device image in db.
 */
suspend fun DraftsRepository.deleteDeviceImage(deviceImage: DraftDeviceImageEntity?) {
    if (deviceImage != null) {
        database.draftDeviceImageDao.deleteByDraftGuid(deviceImage.draftGuid)
            .logNumber { "Deleted device image at row: $it" }
    }
}

suspend fun DraftsRepository.countDrafts(): Int {
    return database.draftDao.countDrafts()
}


/**
 * Hot flow pair of Draft + parent geocache.
 */
fun DraftsRepository.draftsHotFlow(
    databaseHelper: GeocacheDatabaseHelper
): Flow<List<DraftAndGeocache>> {
    return database.draftDao.observeDrafts().map { draftList ->
        draftList.map { draft ->
            DraftAndGeocache(
                draft,
                geocache = databaseHelper.getGeocache(draft.geoRefCode)!!
            )
        }
    }
}

/**
 * Get a Draft and its corresponding images.
 */
suspend fun DraftsRepository.getDraftAndImagesByGuid(draftGuid: String): DraftAndImages =
    coroutineScope {
        database.draftDao.requireDraftAndImages(draftGuid)
    }


/**
 * This throws instead of returning null, so callers may rely on the draft existing.
 */
private suspend fun DraftDao.requireDraftAndImages(guid: String): DraftAndImages {
    return findDraftResult(guid)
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
    database.draftDao.deleteById(guid)
}

/**
 * Deletes the draft from local db and inserts a [DraftDeleteEntity] which marks the draft for
 * deletion on the server.
 */
suspend fun DraftsRepository.deleteDraftFromDBAndServer(draft: DraftEntity) {
    Timber.d(">> [DELETE] draft: $draft from drafts_table")
    // mark for deletion on server
    draft.refCode?.let { reference ->
        DraftPendingDelete(reference).run {
            database.draftPendingDeleteDao.insertDraftUpload(this)
        }
    }
    //remove from local db
    database.draftDao.delete(draft)
}

/**
 * Deletes the draft with this guid from local db and marks it for deletion on the server.
 */
suspend fun DraftsRepository.deleteDraftFromDBAndServerByGuid(guid: String) =
    deleteDraftFromDBAndServer(getDraftAndImagesByGuid(guid).draft)

fun List<DraftEntity>.toPairs(): List<Pair<String, String>> {
    return map { it.guid to it.geoRefCode }
}


/**
 * Saves the image changes of a Draft between [initialImageState] and [updatedImageState].
 * @param originalDraft The Draft whose images changed.
 * @param initialImageState The image state before the user's changes.
 * @param updatedImageState The image state after the user's changes.
 */
suspend fun DraftsRepository.processAndSaveDraftImages(
    originalDraft: DraftEntity,
    initialImageState: ImageState,
    updatedImageState: ImageState
) {
    val draftGuid = originalDraft.guid
    val refCode = originalDraft.refCode

    Timber.d("Initial image state: $initialImageState, Current image state: $updatedImageState.")

    // With no change in image state, nothing is written.
    if (initialImageState == updatedImageState) return
    when {
        //if there is images in the in memory object to create in the draft post operation
        updatedImageState.inMemoryImage != null -> {
            val detailsBuilt =
                Image(
                    name = originalDraft.geoRefCode,
                    url = updatedImageState.inMemoryImage
                )
            val draftDeviceImage = DraftDeviceImageEntity(draftGuid, detailsBuilt)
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
            if (!updatedImageState.deviceImageFailedToLoad) {
                // The stored server image is deleted only when its url matches the removed device
                // image, meaning both are the same picture.
                val currentServerImage = database.draftServerImageDao.findImageRecord(draftGuid)
                if (currentServerImage != null &&
                    currentServerImage.image.url == initialImageState.deviceImage.image.url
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
suspend fun DraftsRepository.processAnyExistingDraftImagesForPost(originalDraft: DraftEntity): Boolean {
    val loggedDraft = database.draftDao.findDraftResult(originalDraft.guid)
    val initialDeviceImage = loggedDraft?.deviceImage
    val initialServerImage = loggedDraft?.serverImage
    var skipAddingImage = false

    // A device image is queued with its url unless the server already holds the same imageGuid.
    if (initialDeviceImage != null) {
        if (initialServerImage == null ||
            initialServerImage.image.imageGuid != initialDeviceImage.image.imageGuid
        ) {
            val newImageDetails = Image(
                name = originalDraft.geoRefCode,
                url = initialDeviceImage.image.url
            )
            database.logImagePendingPostDao.insertSyncRecord(
                LogImagePendingPost(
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
    originalDraft: DraftEntity,
    initialImageState: ImageState,
    updatedImageState: ImageState
): Boolean {
    Timber.d("Initial image state: $initialImageState, Current image state: $updatedImageState.")

    var skipAddingImage = false
    when {
        //local image has been added to new geocache upon post without an existing server image
        updatedImageState.inMemoryImage != null -> {
            val newImageDetails = Image(
                name = originalDraft.geoRefCode,
                url = updatedImageState.inMemoryImage
            )
            database.logImagePendingPostDao.insertSyncRecord(
                LogImagePendingPost(originalDraft.guid, null, newImageDetails)
            )
        }
        // add the device image unless it is the same as the initial server image
        (updatedImageState.deviceImage != null) -> {
            // The device image is compared to the initial server image by url. A match means it is
            // already uploaded.
            val currentServerImage = initialImageState.serverImage
            if (currentServerImage != null &&
                currentServerImage.image.url == updatedImageState.deviceImage.image.url
            ) {
                //the image is already on the server
                skipAddingImage = true
            } else {
                val newImageDetails = Image(
                    name = originalDraft.geoRefCode,
                    url = updatedImageState.deviceImage.image.url
                )
                database.logImagePendingPostDao.insertSyncRecord(
                    LogImagePendingPost(originalDraft.guid, null, newImageDetails)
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
    draft: DraftEntity,
    updateGeocacheFindCount: Boolean,
    geocacheDatabaseHelper: GeocacheDatabaseHelper
) {
    val postedLogEntity = LogPendingPost(
        draft.guid,
        draft.geoRefCode,
        draft.imageCount > 0,
        draft.draft.note,
        draft.draft.dateLoggedUtc,
        draft.draft.logType,
        draft.draft.useFavoritePoint,
        if (updateGeocacheFindCount) draft.refCode else null
    )
    Timber.d(">> [INSERT] postedLogEntity: ${postedLogEntity.guid} into posted_logs..")
    database.logPendingPostDao.insertDraftRecord(postedLogEntity)

    // The geocache's local log type is updated right away, before the log is sent.
    geocacheDatabaseHelper.updateGeocacheLogDate(
        draft.geoRefCode,
        GeocacheLogType.fromId(draft.draft.logType.id)
    )
}

suspend fun DraftsRepository.insertPendingUpdate(draft: DraftEntity, refCode: String) {
    Timber.d(">> [INSERT] draft: ${draft.guid} into updated_drafts..")
    database.draftPendingUpdateDao.insertPendingDraft(DraftPendingUpdate(refCode, draft.draft))
}

suspend fun DraftsRepository.insertPendingCreate(draft: DraftEntity) {
    Timber.d(">> [INSERT] draft: ${draft.guid} into draft_pending_create")
    database.draftPendingCreateDao.insertDraftSync(DraftPendingCreate(draft.geoRefCode, draft.guid, draft.draft))
}


suspend fun DraftsRepository.upsertDraft(draft: DraftEntity) {
    Timber.d("Upserting new draft: $draft")
    val result = database.draftDao.upsert(draft)
    Timber.d("Upserted draft operation: $result")
}

/**
 * Fetches the image of the draft [referenceCode] from the server and stores it as the server image
 * of [draftGuid]. The stored server image is removed when the fetch fails or returns no image.
 */
suspend fun DraftRepository.syncDraftServerImages(
    referenceCode: String,
    draftGuid: String
): ApiResult<DraftServerImageEntity, NetworkFailure> {
    // Only the first returned image is kept. An empty list is treated as NotFound, and the stored
    // server image is removed as it is on a failed fetch.
    return when (val result = draftsApi.getDraftImageFromServer(referenceCode)) {
        is ApiResult.Success -> {
            val image = result.value.firstOrNull()
            if (image == null) {
                database.draftServerImageDao.deleteByDraftGuid(draftGuid)
                // A successful call with no image is reported as NotFound, so callers handle it
                // like a missing image.
                ApiResult.Failure(NetworkFailure.NotFound)
            } else {
                Timber.d("<< [SUCCESS] Got draft image: ${image.name} from server.")
                val serverImage = DraftServerImageEntity(
                    draftGuid,
                    referenceCode,
                    Image(image.guid, image.name, image.description, image.url)
                )
                database.draftServerImageDao.insertImageRecord(serverImage)
                ApiResult.Success(serverImage)
            }
        }
        is ApiResult.Failure -> {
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
suspend fun DraftRepository.syncDraftsFromServer(
    onForegroundNotification: (List<GeocacheListItem2>) -> Unit
): ApiResult<List<Draft>, NetworkFailure> = coroutineScope {
    when (val result = draftsApi.getDrafts()) {
        is ApiResult.Failure -> result
        is ApiResult.Success -> result.value.run {
            Timber.d("Server drafts: $this")

            val pendingLogGuids = database.logPendingPostDao.getDraftRecords().map { it.guid }
            val pendingDraftDeleteRefCodes = database.draftPendingDeleteDao.getDraftUploads().map { it.draftRefCode }
            val pendingUpdatedDrafts = database.draftPendingUpdateDao.getPendingDrafts().map { it.refCode }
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

            val localDrafts = database.draftDao.getAllDrafts()
            // A local draft counts as gone from the server when its guid is absent from the server
            // list, whatever its reference code.
            val draftsToRemoveLocally = localDrafts.filterNot { localDraft ->
                this.map { it.guid }.contains(localDraft.guid)
            }
            //Notify UI first
            draftsToInsert.map { it.geocacheListItem }.let { onForegroundNotification(it) }

            draftsToInsert.forEach { onlineDraft ->
                Timber.d("Upserting draft: ${onlineDraft.referenceCode} into DB.")
                database.draftDao.upsert(onlineDraft.toDraftEntity())
                    .logValue { "updated draft with refCode: ${onlineDraft.referenceCode}" }
                    .also {
                        // Pending image creations for this draft guid get the server reference
                        // code, so images queued before the draft was posted can be attached to
                        // it.
                        database.draftImagePendingCreateDao.updateSyncStatus(
                            onlineDraft.guid,
                            onlineDraft.referenceCode
                        )
                    }

                // Enqueue worker to download image from server
                if (onlineDraft.imageCount > 0) {
                    if (database.draftServerImageDao.findImageRecord(onlineDraft.guid) == null) {
                        DraftImageSyncWorker.enqueue(onlineDraft.referenceCode, onlineDraft.guid)
                    }
                } else {
                    database.draftServerImageDao.deleteByDraftGuid(onlineDraft.guid)
                }
            }
            // Only local drafts that have a reference code were ever on the server. Those missing
            // from the server list are deleted, while drafts that have not been posted yet stay.
            draftsToRemoveLocally.forEach { draftToDelete ->
                draftToDelete.refCode?.let {
                    database.draftDao.deleteById(draftToDelete.guid)
                }
            }

            ApiResult.Success(this)
        }
    }
}

/**
 * Records on the device a log that was posted from a draft: the cache_log analytics event
 * ([suggested] tells whether the geocache was one of the suggested caches) and, for a found log, the
 * user's find count, the favorite point the log spends, and the find count toward the rating prompt.
 * The geocache's own log state is stored by [insertPendingLog].
 */
fun DraftRepository.processLog(
    geocache: LegacyGeocache,
    metadata: GeocacheLogTypeMetadata,
    isFavorited: Boolean,
    user: UserProfile,
    prefs: UserPrefs,
    databaseHelper: GeocacheDatabaseHelper,
    suggested: String
) {
    AnalyticsLogger.logCacheLog(
        GeoApplication.instance,
        geocache.getCacheType().analyticsName,
        null,
        metadata.type.toLabel(),
        suggested,
        geocache.code,
        null
    )
    if (GeocacheLogTypeMetadata.isFoundType(metadata)) {
        user.findCount = user.findCount + 1
        if (isFavorited) user.favPoints = user.favPoints - 1
        prefs.incrementFindCountForRatingPrompt()
    }
}
