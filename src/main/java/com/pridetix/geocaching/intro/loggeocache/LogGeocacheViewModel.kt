package com.pridetix.geocaching.intro.loggeocache

import android.net.Uri
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.analytics.yesNo
import app.database.GeocacheDatabaseHelper
import app.database.OnboardingFlagsStore
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.UserPrefs
import app.state.ItemsStateHolder
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.api.service.TrackableData
import com.pridetix.geocaching.intro.base.BaseViewModel
import com.pridetix.geocaching.intro.database.drafts.Draft
import com.pridetix.geocaching.intro.database.drafts.DraftEntity
import com.pridetix.geocaching.intro.database.signatures.Signature
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository
import com.pridetix.geocaching.intro.drafts.repos.deleteDeviceImage
import com.pridetix.geocaching.intro.drafts.repos.deleteDraftFromDrafts
import com.pridetix.geocaching.intro.drafts.repos.getDraftAndImagesByGuid
import com.pridetix.geocaching.intro.drafts.repos.insertPendingCreate
import com.pridetix.geocaching.intro.drafts.repos.insertPendingLog
import com.pridetix.geocaching.intro.drafts.repos.insertPendingUpdate
import com.pridetix.geocaching.intro.drafts.repos.processAndSaveDraftImages
import com.pridetix.geocaching.intro.drafts.repos.processLog
import com.pridetix.geocaching.intro.drafts.repos.processLogImages
import com.pridetix.geocaching.intro.drafts.repos.syncDraftServerImages
import com.pridetix.geocaching.intro.drafts.repos.upsertDraft
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.model.GeocacheFetcher
import com.pridetix.geocaching.intro.signatures.SignatureRepository
import com.pridetix.geocaching.intro.trackables.inventory.TrackableCategory
import com.pridetix.geocaching.intro.trackables.inventory.TrackableRepo
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.matchesUsername
import com.pridetix.geocaching.intro.worker.geocachelog.PostLogWorker
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalCoroutinesApi::class)
class LogGeocacheViewModel(
    val onboardingFlags: OnboardingFlagsStore,
    private val databaseHelper: GeocacheDatabaseHelper,
    private val geocacheFetcher: GeocacheFetcher,
    private val repository: DraftRepository,
    private val signaturesRepo: SignatureRepository,
    val user: CurrentUser,
    private val itemsStateHolder: ItemsStateHolder,
    private val experimentalSharedPrefs: ExperimentalFeaturePrefs,
    private val trackableRepo: TrackableRepo
) : BaseViewModel() {

    //SSOT for the DraftState UI MODEL
    //----------------------------------------
    private val viewStateFlow = MutableStateFlow<DraftState>(DraftState.Indeterminate)
    val draftStateFlow: StateFlow<DraftState> = viewStateFlow

    /** Text, favorite, draft mode, thumbnail and hint as the screen shows them. */
    private val uiStateFlow = MutableStateFlow(LogUiState())
    val loadingState: StateFlow<LogUiState> = uiStateFlow

    //SSOT for the LogEntry ImageState UI MODEL
    //----------------------------------------
    private val imageStateFlow = MutableStateFlow(ImageState(null, null, null))
    val imageState: StateFlow<ImageState> = imageStateFlow
    /**
     * Captured once, from the first setDraftState call, so that later comparisons measure image
     * changes since the screen opened.
     */
    private var initialImageState = ImageState(null, null, null)

    //SSOT for events (Log Actions)
    //----------------------------------------
    private val eventFlow = MutableStateFlow<LogEffect>(LogEffect.Idle)
    val events: StateFlow<LogEffect> = eventFlow

    private val dialogState = MutableStateFlow<LogGeocacheState>(LogGeocacheState.IdleState.INSTANCE)
    val dialogStateFlow: StateFlow<LogGeocacheState> = dialogState

    /** The geocache being logged, once loaded by [setDraftState]. */
    val geocacheFlow = MutableStateFlow<LegacyGeocache?>(null)

    val canShowCannedLogs = MutableStateFlow(false)

    /** The user's saved signatures, filled by [loadSignatures]. */
    var signatures: List<Signature> = emptyList()
        private set

    /** The trackable actions (visit, drop, grab, discover) to log along with this log. */
    val trackableActionsFlow = MutableStateFlow(HashMap<TrackableData, TrackableAction>())

    private val cacheCode = MutableStateFlow<String?>(null)

    /** Trackables in the geocache. */
    val searchResults: Flow<PagingData<TrackableData>> = cacheCode.filterNotNull().flatMapLatest { code ->
        Pager(PagingConfig(pageSize = 20)) { trackableRepo.createCachePagingSource(code) }.flow
    }.cachedIn(scope)

    /** Trackables in the user's inventory. */
    val inventoryPagingData: Flow<PagingData<TrackableData>> =
        Pager(PagingConfig(pageSize = 20)) {
            trackableRepo.createPagingSourceForType(TrackableCategory.INVENTORY.id)
        }.flow.cachedIn(scope)

    /** The draft onboarding notice has not been shown yet. */
    val shouldConfirmExit: Boolean
        get() = !onboardingFlags.isDraftSeen

    companion object {}

    suspend fun setDraftState(
        geoRefCode: String,
        logTypeMetadata: GeocacheLogTypeMetadata,
        userHasFound: Boolean,
        cacheIsPublished: Boolean,
        ownerIdentifier: String?,
        draftGuid: String?,
        draftMode: DraftMode,
        inMemoryDraftText: String?,
        inMemoryPhotoUrl: String?
    ) {
        cacheCode.value = geoRefCode
        // Favoriting needs a find-type log, a premium user, and a geocache the user does not own.
        val canFavoriteLog = GeocacheLogTypeMetadata.isFoundType(logTypeMetadata)
                && user.isPremium
                && !user.matchesUsername(ownerIdentifier)

        // The draft toggle appears only for log types that allow drafts and users with at least
        // two finds.
        val shouldShowDraftToggle = logTypeMetadata.canDraft && user.findCount >= 2
        // Without the toggle the user could not leave draft mode, so the log is posted.
        val mode = if (shouldShowDraftToggle) draftMode else DraftMode.POST_LOG
        // Set before the draft state, whose subscriber restores the draft's own text and mode.
        uiStateFlow.update {
            it.copy(hintRes = logTypeMetadata.logHintRes, logText = inMemoryDraftText ?: it.logText)
        }
        withContext(Dispatchers.IO) {
            if (draftGuid == null) {
                //Setup new draft state
                val draft = DraftEntity(
                    geoRefCode = geoRefCode,
                    draft = Draft(LogType.fromId(logTypeMetadata.type.typeId), inMemoryDraftText ?: "")
                )
                // A new draft has no stored device or server image. Only an in-memory photo carries
                // over.
                imageStateFlow.value = ImageState(null, null, inMemoryPhotoUrl)
                initialImageState = ImageState(null, null, null)
                viewStateFlow.value = DraftState.Draft(
                    draft, canFavoriteLog, shouldShowDraftToggle,
                    experimentalSharedPrefs.isShowSignatures,
                    experimentalSharedPrefs.isShowTrackableLogging && cacheIsPublished,
                    cacheIsPublished, mode, true
                )
            } else {
                //Update state to match saved db draft
                val draftWithImages = repository.getDraftAndImagesByGuid(draftGuid)
                initialImageState = ImageState(
                    draftWithImages.deviceImage, draftWithImages.serverImage, null,
                    draftImageCount = draftWithImages.draft.imageCount
                )
                imageStateFlow.value = initialImageState.copy(inMemoryImage = inMemoryPhotoUrl)
                viewStateFlow.value = DraftState.Draft(
                    draftWithImages.draft, canFavoriteLog, shouldShowDraftToggle,
                    experimentalSharedPrefs.isShowSignatures, false, cacheIsPublished, mode, false
                )
            }
            // The stored geocache is preferred; it is fetched only when it is not stored.
            geocacheFlow.value = databaseHelper.getGeocache(geoRefCode)
                ?: runCatching { geocacheFetcher.fetchLatest(geoRefCode).toBlocking().firstOrDefault(null) }.getOrNull()
        }
    }

    suspend fun loadSignatures() {
        signatures = withContext(Dispatchers.IO) { signaturesRepo.getSignatures() }
    }

    suspend fun getSignatureText(signatureId: Int): String =
        withContext(Dispatchers.IO) { signaturesRepo.getSignature(signatureId).text }

    //Text, log type and flags
    //------------------------------------------------------------------------------
    fun setText(text: String) {
        uiStateFlow.update { it.copy(logText = text) }
    }

    /** Sets whether the log spends a favorite point. */
    fun setSaving(isFavorited: Boolean) {
        uiStateFlow.update { it.copy(isFavChecked = isFavorited) }
    }

    /** Switches between saving a draft (true) and posting the log (false). */
    fun setPhotoEnabled(isDraftMode: Boolean) {
        uiStateFlow.update { it.copy(isDraftMode = isDraftMode) }
    }

    fun getLogTypeIdFor(draft: Draft): Int = draft.logType.id

    /** Selects the log type with the id [logTypeId] for the draft and shows its hint. */
    fun setSelectedPosition(logTypeId: Int) {
        val state = viewStateFlow.value as? DraftState.Draft ?: return
        val logType = LogType.fromId(logTypeId)
        if (state.draftEntity.draft.logType != logType) {
            // The text, favorite and mode on screen go along, so the draft state's subscriber
            // restores them as they are.
            val ui = uiStateFlow.value
            viewStateFlow.value = state.copy(
                draftEntity = state.draftEntity.copy(
                    draft = state.draftEntity.draft.copy(logType = logType, note = ui.logText, useFavoritePoint = ui.isFavChecked)
                ),
                mode = if (ui.isDraftMode) DraftMode.SAVE_DRAFT else DraftMode.POST_LOG
            )
        }
        uiStateFlow.update { it.copy(hintRes = GeocacheLogTypeMetadata.fromLogType(logType).logHintRes) }
    }

    //Posting and saving
    //------------------------------------------------------------------------------
    private fun updatedDraft(state: DraftState.Draft, text: String, isFavorited: Boolean) =
        state.draftEntity.copy(
            imageCount = if (LogFilterKt.hasNoDraftFields(imageStateFlow.value)) 0 else 1,
            draft = state.draftEntity.draft.copy(
                note = text,
                dateLoggedUtc = if (state.isNewDraft) Date(System.currentTimeMillis()) else state.draftEntity.draft.dateLoggedUtc,
                useFavoritePoint = isFavorited
            )
        )

    /**
     * Queues the log for posting: its photo and the log go into the pending tables, the
     * [PostLogWorker] is enqueued, the local draft is removed, the find is recorded on the device
     * and the chosen trackable actions are logged. Runs in the application's scope, since the
     * screen finishes right away.
     */
    fun saveDraft(text: String, isFavorited: Boolean, prefs: UserPrefs) {
        val state = viewStateFlow.value as? DraftState.Draft ?: return
        val draft = updatedDraft(state, text, isFavorited)
        val images = imageStateFlow.value
        val initialImages = initialImageState
        val trackableActions = HashMap(trackableActionsFlow.value)
        GeoApplication.applicationScope.launch(Dispatchers.IO) {
            val skipAddingImage = repository.processLogImages(draft, initialImages, images)
            repository.insertPendingLog(draft, skipAddingImage, databaseHelper)
            PostLogWorker.enqueue()
            if (!state.isNewDraft) repository.deleteDraftFromDrafts(draft.guid)

            trackableActions.forEach { (data, action) ->
                when (action) {
                    TrackableAction.Visit -> trackableRepo.logVisit(data, draft.geoRefCode)
                    TrackableAction.Drop -> trackableRepo.logDrop(data, draft.geoRefCode)
                    TrackableAction.Grab -> trackableRepo.logGrab(data, draft.geoRefCode, "")
                    TrackableAction.Discover -> trackableRepo.logDiscovery(data, draft.geoRefCode)
                }
            }

            val metadata = GeocacheLogTypeMetadata.fromLogType(draft.draft.logType)
            val geocache = geocacheFlow.value ?: databaseHelper.getGeocache(draft.geoRefCode)
            withContext(Dispatchers.Main) {
                if (geocache == null) {
                    eventFlow.value = LogEffect.Finish(metadata)
                } else {
                    repository.processLog(
                        geocache, metadata, isFavorited, user, prefs, databaseHelper,
                        itemsStateHolder.items.value.orEmpty().contains(geocache.code).yesNo()
                    )
                    //Show achievements, if any
                    eventFlow.value = LogEffect.Achievement(geocache, draft, metadata, user.findCount)
                }
            }
        }
    }

    /**
     * Saves the log as a draft: the draft row, its pending create (or update, once the server
     * knows it) for the draft workers, and its photo changes.
     */
    fun submitLog(text: String, isFavorited: Boolean, prefs: UserPrefs) {
        val state = viewStateFlow.value as? DraftState.Draft ?: return
        val images = imageStateFlow.value
        val initialImages = initialImageState
        val draft = updatedDraft(state, text, isFavorited)
        viewStateFlow.value = state.copy(draftEntity = draft, mode = DraftMode.SAVE_DRAFT, isNewDraft = false)
        initialImageState = images
        GeoApplication.applicationScope.launch(Dispatchers.IO) {
            repository.upsertDraft(draft)
            val refCode = draft.refCode
            if (refCode == null) repository.insertPendingCreate(draft)
            else repository.insertPendingUpdate(draft, refCode)
            repository.processAndSaveDraftImages(draft, initialImages, images)
        }
    }

    //Events
    //------------------------------------------------------------------------------
    fun clearEvent() {
        eventFlow.value = LogEffect.Idle
    }

    fun showDialog() {
        dialogState.value = LogGeocacheState.PickerState.INSTANCE
    }

    fun dismissDialog() {
        dialogState.value = LogGeocacheState.IdleState.INSTANCE
    }

    //Trackables
    //------------------------------------------------------------------------------
    /** Sets [action] for the trackable, or clears it when it is already the chosen one. */
    fun toggleTrackableAction(action: TrackableAction, trackableData: TrackableData) {
        trackableActionsFlow.value = HashMap(trackableActionsFlow.value).apply {
            if (get(trackableData) == action) remove(trackableData) else put(trackableData, action)
        }
    }

    fun hasTrackableActions(): Boolean = trackableActionsFlow.value.isNotEmpty()

    fun clearTrackableActions() {
        trackableActionsFlow.value = HashMap()
    }

    //Image actions
    //-----------------------------------------------------------------------------------------
    fun setImageUrl(url: String) {
        imageStateFlow.value = imageStateFlow.value.copy(inMemoryImage = url)
    }

    /** Shows [fileName] as the photo thumbnail; null (no photo) clears it. */
    fun setErrorMessage(fileName: String?) {
        uiStateFlow.update { it.copy(thumbnailUrl = fileName) }
    }

    /** Removes the photo [url] from the log, from whichever source holds it. */
    fun updateImageState(url: String?) {
        val oldImageState = imageStateFlow.value
        fun ImageState.deleteDeviceImage(): ImageState? {
            if (url != this.deviceImage?.image?.url) return null
            // Drop the server image too when it is the same picture as the device image
            return if (this.serverImage?.image?.imageGuid == this.deviceImage?.image?.imageGuid) {
                copy(
                    deviceImage = null,
                    serverImage = null
                )
            } else {
                copy(deviceImage = null)
            }
        }

        fun ImageState.deleteServerImage(): ImageState? =
            if (url == this.serverImage?.image?.url) copy(serverImage = null) else null

        fun ImageState.deleteInMemoryImage(): ImageState? =
            if (url == inMemoryImage) copy(inMemoryImage = null) else null

        // Only the first matching source is cleared, checked in the order device, server,
        // in-memory. With no match, the state is unchanged.
        val newImageState = oldImageState.deleteDeviceImage()
            ?: oldImageState.deleteServerImage()
            ?: oldImageState.deleteInMemoryImage()
            ?: oldImageState

        imageStateFlow.value = newImageState
    }

    fun openDeviceImage() {
        // No event is emitted when there is no image url.
        imageStateFlow.value.getFileName()?.let { eventFlow.value = LogEffect.ViewPhoto(Uri.parse(it)) }
    }

    fun onUserDeviceImageNotFound() {
        // The state is read before the launch, so the background job removes the image that was
        // shown. The UI state is cleared immediately without waiting for it.
        val oldState = imageStateFlow.value
        scope.launch(Dispatchers.IO) {
            repository.deleteDeviceImage(oldState.deviceImage)
        }
        imageStateFlow.value = oldState.copy(deviceImage = null, deviceImageFailedToLoad = true)
    }

    fun fetchImageFromServer() {
        val draftEntity = (viewStateFlow.value as? DraftState.Draft)?.draftEntity ?: return
        val refCode = draftEntity.refCode ?: return
        scope.launch(Dispatchers.IO) {
            // On failure the server image is cleared rather than left stale.
            when (val result = repository.syncDraftServerImages(refCode, draftEntity.guid)) {
                is ApiResult.Success -> imageStateFlow.update {
                    it.copy(serverImage = result.value, draftImageCount = 0)
                }

                is ApiResult.Failure -> imageStateFlow.update {
                    it.copy(serverImage = null, draftImageCount = 0)
                }
            }
        }
    }
}
