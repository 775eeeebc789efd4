package com.pridetix.geocaching.intro.loggeocache

import android.net.Uri
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.base.BaseViewModel
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.drafts.repos.DraftsRepository
import com.pridetix.geocaching.intro.drafts.repos.cleanUpDraftImages
import com.pridetix.geocaching.intro.drafts.repos.clearDraftImages
import com.pridetix.geocaching.intro.drafts.repos.fetchDraftWithImages
import com.pridetix.geocaching.intro.drafts.repos.fetchServerImage
import com.pridetix.geocaching.intro.drafts.repos.hasImageChanged
import com.pridetix.geocaching.intro.drafts.repos.markDeviceImageMissing
import com.pridetix.geocaching.intro.drafts.repos.saveDraftEntry
import com.pridetix.geocaching.intro.drafts.repos.saveDraftState
import com.pridetix.geocaching.intro.drafts.repos.saveDraftWithImage
import com.pridetix.geocaching.intro.drafts.repos.saveDraftWithoutImage
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.model.GeocacheFetcher
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.sharedprefs.UserSharedPrefs
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.util.GeocacheLoggingHelper
import com.pridetix.geocaching.intro.util.OperationResult
import com.pridetix.geocaching.intro.util.isUserCode
import com.pridetix.geocaching.intro.util.loadGeocache
import draftmodels.Draft
import app.database.logs.DraftLogEntry
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.database.GeocacheDatabaseHelper
import app.database.OnboardingPreferences

class LogGeocacheViewModel(
    val onboardingFlags: OnboardingPreferences,
    private val databaseHelper: GeocacheDatabaseHelper,
    private val geocacheFetcher: GeocacheFetcher,
    val user: UserProfile
) : BaseViewModel(), DraftsRepository {

    /**
     * Returned from getDatabase for the DraftsRepository functions that receive this view model.
     */
    private val database: GeoDatabase = GeoDatabase.getInstance()

    //SSOT for the LogState UI MODEL
    //----------------------------------------
    private val viewStateFlow = MutableStateFlow<LogState>(LogState.Empty)
    val viewState: StateFlow<LogState> = viewStateFlow

    //SSOT for the LogEntry ImageState UI MODEL
    //----------------------------------------
    private val imageStateFlow = MutableStateFlow(ImageState(null, null, null))
    val imageState: StateFlow<ImageState> = imageStateFlow
    /**
     * Captured once, from the first setDraftState call, so that later comparisons measure image
     * changes since the screen opened. Saving or posting before setDraftState has run throws,
     * because this is still uninitialized.
     */
    private lateinit var initialImageState: ImageState

    //SSOT for events (Log Actions)
    //----------------------------------------
    private val eventFlow = MutableStateFlow<LogAction>(LogAction.Idle)
    val events: StateFlow<LogAction> = eventFlow

    companion object {}

    private suspend fun processPostLog(
        updatedDraft: Draft,
        metadata: GeocacheLogTypeMetadata,
        userSharedPrefs: UserSharedPrefs
    ) {
        //Save data to database
        val hasImageChanged = hasImageChanged(
            this,
            updatedDraft,
            initialImageState,
            imageStateFlow.value
        )

        // The image change is computed before this save and before the draft's images are cleared
        // on the next line. Reversing the order would compare against already-cleared images.
        saveDraftEntry(this, updatedDraft, hasImageChanged, databaseHelper)
        clearDraftImages(this, updatedDraft.draftGuid)

        // The locally stored geocache is preferred. It is fetched only when the code is not in the
        // local database.
        val geocache = databaseHelper.getGeocacheByCode(updatedDraft.geoRefCode)
            ?: loadGeocache(geocacheFetcher, updatedDraft.geoRefCode)

        GeocacheLoggingHelper.processLog(
            geocache,
            metadata,
            updatedDraft.logEntry.favorited,
            user,
            userSharedPrefs,
            databaseHelper,
            getDatabase()
        )

        //Show achievements, if any
        eventFlow.value = LogAction.Achievement(geocache, updatedDraft, metadata, user.findCount)
    }

    private suspend fun processSaveDraft(
        draft: Draft,
        metadata: GeocacheLogTypeMetadata
    ) {
        // Old image rows are cleaned up before the draft is saved again with or without its
        // current image.
        cleanUpDraftImages(this, draft)

        if (draft.imageUrl != null) {
            saveDraftWithImage(this, draft, draft.imageUrl)
        } else {
            saveDraftWithoutImage(this, draft)
        }
        saveDraftState(this, draft, initialImageState, imageStateFlow.value)
        eventFlow.value = LogAction.Finish(metadata)
    }

    private fun processUserData(
        draftText: String,
        isFavorited: Boolean,
        isSave: Boolean,
        userSharedPrefs: UserSharedPrefs
    ) {
        (viewState.value as? LogState.Draft)?.run {
            // The draft is built on the calling thread before the launch, so the background save
            // uses the text and image state as they were at this moment.
            val updatedDraft = draftEntity.copy(
                hasImage = imageStateFlow.value.imageUrl != null,
                logEntry = draftEntity.logEntry.copy(
                    text = draftText,
                    date = if (isNewDraft) Date(System.currentTimeMillis()) else draftEntity.logEntry.date,
                    favorited = isFavorited
                )
            )

            scope.launch(Dispatchers.IO) {
                val metadata = GeocacheLogTypeMetadata.fromLogType(updatedDraft.logEntry.type)

                // The same updated draft either stays a draft or is posted as a log, depending on
                // the caller.
                if (isSave) processSaveDraft(updatedDraft, metadata)
                else processPostLog(updatedDraft, metadata, userSharedPrefs)
            }
        }
    }

    fun submitDraftText(
        draftText: String,
        isFavorited: Boolean,
        userSharedPrefs: UserSharedPrefs
    ) {
        processUserData(draftText, isFavorited, false, userSharedPrefs)
    }

    fun saveDraftText(
        draftText: String,
        isFavorited: Boolean,
        userSharedPrefs: UserSharedPrefs
    ) {
        processUserData(draftText, isFavorited, true, userSharedPrefs)
    }

    fun setDraftState(
        geoRefCode: String,
        logTypeMetadata: GeocacheLogTypeMetadata,
        userHasFound: Boolean,
        ownerIdentifier: String?,
        draftGuid: String?,
        draftMode: DraftMode,
        inMemoryDraftText: String?,
        inMemoryPhotoUrl: String?
    ) {
        // Favoriting needs a find-type log, a premium user, and a geocache the user does not own.
        val canFavoriteLog = GeocacheLogTypeMetadata.isFindType(logTypeMetadata)
                && user.isPremium
                && !user.isUserCode(ownerIdentifier)

        // The draft toggle appears only for log types that allow drafts and users with at least
        // two finds.
        val shouldShowDraftToggle = logTypeMetadata.canDraft && user.findCount >= 2
        if (draftGuid == null) {
            //Setup new draft state
            val draft = Draft(
                geoRefCode = geoRefCode,
                logEntry = DraftLogEntry(
                    LogType.fromCode((logTypeMetadata.type.code)),
                    inMemoryDraftText ?: ""
                )
            )
            viewStateFlow.value =
                LogState.Draft(draft, canFavoriteLog, shouldShowDraftToggle, draftMode, true)

            // A new draft has no stored device or server image. Only an in-memory photo carries
            // over.
            imageStateFlow.value = ImageState(null, null, inMemoryPhotoUrl)
            // The guard keeps the first snapshot when setDraftState is called again, so a repeat
            // call never resets the baseline to the edited state.
            if (!::initialImageState.isInitialized) initialImageState = imageStateFlow.value
        } else {
            //Update state to match saved db draft
            scope.launch(Dispatchers.IO) {
                val draftWithImages = fetchDraftWithImages(this@LogGeocacheViewModel, draftGuid)
                val clientImage = draftWithImages.deviceImage
                val serverImage = draftWithImages.serverImage
                viewStateFlow.value =
                    LogState.Draft(
                        draftWithImages.draft,
                        canFavoriteLog,
                        shouldShowDraftToggle,
                        draftMode,
                        false
                    )

                imageStateFlow.value = ImageState(clientImage, serverImage, inMemoryPhotoUrl)

                // Set only after the stored images are loaded, so the baseline includes them. The
                // guard keeps the first snapshot if setDraftState runs again.
                if (!::initialImageState.isInitialized) initialImageState = imageStateFlow.value
            }
        }
    }

    //Events
    //------------------------------------------------------------------------------
    fun clearEvent() {
        eventFlow.value = LogAction.Idle
    }

    fun shouldShowDraftOnboarding(draftGuid: String?): Boolean {
        // Opening an existing draft marks the onboarding as seen, so this returns false whenever a
        // guid is passed.
        if (draftGuid != null) onboardingFlags.setSeenDraftOnboarding()
        val shouldSee = !onboardingFlags.hasSeenDraftOnboarding()
        return shouldSee
    }

    fun showSaveError() {
        eventFlow.value = LogAction.AttachPhoto(R.string.unable_save_log_error)
    }

    override fun getDatabase(): GeoDatabase {
        return database
    }

    //Image actions
    //-----------------------------------------------------------------------------------------
    fun updateImageUrl(url: String) {
        imageStateFlow.value = imageStateFlow.value.copy(inMemoryImage = url)
    }

    fun showUploadError() {
        eventFlow.value = LogAction.AttachPhoto(R.string.unable_to_attach_photo)
    }

    fun deletePhoto(url: String?) {
        val oldImageState = imageStateFlow.value
        fun ImageState.deleteDeviceImage(): ImageState? {
            if (url != this.deviceImage?.imageDetails?.url) return null
            // Drop the server image too when it is the same picture as the device image
            return if (this.serverImage?.imageDetails?.guid == this.deviceImage?.imageDetails?.guid) {
                copy(
                    deviceImage = null,
                    serverImage = null
                )
            } else {
                copy(deviceImage = null)
            }
        }

        fun ImageState.deleteServerImage(): ImageState? =
            if (url == this.serverImage?.imageDetails?.url) copy(serverImage = null) else null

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

    fun openImageUri() {
        // No event is emitted when there is no image url.
        imageStateFlow.value.imageUrl?.let { eventFlow.value = LogAction.ViewPhoto(Uri.parse(it)) }
    }

    fun userDeviceImageNotFound() {
        // The state is read before the launch, so the background job marks the image that was
        // shown. The UI state is cleared immediately without waiting for it.
        val oldState = imageStateFlow.value
        scope.launch(Dispatchers.IO) {
            markDeviceImageMissing(this@LogGeocacheViewModel, oldState.deviceImage)
        }
        imageStateFlow.value = oldState.copy(deviceImage = null, deviceImageFailedToLoad = true)
    }

    fun fetchUpdatedServerImage() {
        val logState = viewStateFlow.value
        if (logState is LogState.Draft) {
            val imageUrl = logState.draftEntity.imageUrl
            val draftGuid = logState.draftEntity.draftGuid
            imageUrl?.let {
                scope.launch(Dispatchers.IO) {
                    // On failure the server image is cleared rather than left stale.
                    when (val result = fetchServerImage(this@LogGeocacheViewModel, it, draftGuid)) {
                        is OperationResult.Success -> imageStateFlow.value =
                            imageStateFlow.value.copy(serverImage = result.value)

                        is OperationResult.Failure -> imageStateFlow.value =
                            imageStateFlow.value.copy(serverImage = null)
                    }
                }
            }
        }
    }
}
