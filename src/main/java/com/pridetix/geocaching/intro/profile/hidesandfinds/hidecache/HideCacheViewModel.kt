/*
 * Holds the hide form as one immutable UiState in a StateFlow and changes it through small
 * copy-on-write setters that the screens call. setMode starts a session, and for edits loadHide
 * fills the form from the server. The `loaded` snapshot is taken at each of those points and after
 * a successful save, so hasUnsavedChanges can compare only the fields the user fills in.
 * Coordinate checks run the local validators first and then the server, which either takes the
 * coordinate over or leaves it pending with errors. saveHide builds a create call or an
 * EditCacheBody from one state snapshot, and network failures go out through feedbackErrors or the
 * save callback.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.EditCacheBody
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.types.AttributeMetadata
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.encodeImageToBase64
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Form state of the hide form and its coordinates screen, shared by the hides graph's screens. */
class HideCacheViewModel(
    private val repo: HideCacheRepo,
    private val legacyGeocacheRepo: LegacyGeocacheRepo,
    private val user: UserProfile,
    private val analyticsRepo: AnalyticsRepo,
    private val context: Context
) : ViewModel() {

    /**
     * ADD creates a new cache and both edit modes send an update. EDIT_PUBLISHED is the only mode
     * that sends postedCoordinates as null in the edit body.
     */
    enum class HideMode { ADD, EDIT_UNPUBLISHED, EDIT_PUBLISHED }

    /**
     * Only YES and NO are ever stored in UiState.attributes, because setAttribute and
     * setAttributes turn LEAVE_BLANK into removing the key.
     */
    enum class AttributeSelection { YES, NO, LEAVE_BLANK }

    /**
     * A non-null guid marks a photo loaded from the server by loadHide. Photos with a null guid
     * are the ones saveHide encodes and uploads as new images.
     */
    data class PhotoItem(
        val uri: Uri,
        val guid: String? = null,
        val name: String = "",
        val description: String = "",
        val isSigned: Boolean = false
    )

    /**
     * Mixes the fields that get saved (see form()) with screen-only flags and drafts. Every change
     * replaces the whole value through copy, so collectors always receive a complete new state.
     */
    data class UiState(
        val hideMode: HideMode = HideMode.ADD,
        val referenceCode: String? = null,
        val name: String = "",
        val description: String = "",
        val hint: String = "",
        val placedBy: String = "",
        val placedDate: Date? = null,
        val type: CacheType? = null,
        val size: CacheSize? = null,
        val difficulty: Difficulty? = null,
        val terrain: Terrain? = null,
        val attributes: Map<AttributeMetadata, AttributeSelection> = emptyMap(),
        val isPremiumOnly: Boolean = false,
        val isAcceptedTerms: Boolean = false,
        val photos: List<PhotoItem> = emptyList(),
        val originalPhotos: List<PhotoItem>? = null,
        val viewingPhotoIndex: Int? = null,
        val editingPhotoIndex: Int? = null,
        val photoNameDraft: String = "",
        val photoDescriptionDraft: String = "",
        val isPhotoLoading: Boolean = false,
        val isDialogShowing: Boolean = false,
        val isSaving: Boolean = false,
        val coordinate: Coordinate? = null,
        val coordinateInputDraft: String = "",
        val pendingCoordinate: Coordinate? = null,
        val isValidatingCoordinates: Boolean = false,
        val coordinateErrors: List<ErrorType> = emptyList(),
        val acceptedCoordinateWarnings: List<ErrorType> = emptyList(),
        val isProceedWithTooFarWarning: Boolean = false,
        val nearbyPhysicalCoordinates: List<Coordinate> = emptyList(),
        val isShowNoConflictsMessage: Boolean = false,
        val isNoNetworkDialogShown: Boolean = false,
        val feedbackText: String = "",
        val isFeedbackVisible: Boolean = false,
        val isSubmittingFeedback: Boolean = false,
        val isFeedbackReceived: Boolean = false
    ) {
        /** A validated coordinate that the user has not taken over yet. */
        val hasSuggestion: Boolean get() = pendingCoordinate != null
    }

    private val _state = MutableStateFlow(UiState())
    /**
     * Callers get a read-only view, and every write goes through _state in this class.
     */
    val state: StateFlow<UiState> get() = _state

    /**
     * With extraBufferCapacity 1, emit can return while a collector is still busy with an earlier
     * error. With no subscriber at all, a SharedFlow without replay drops the emitted error.
     */
    private val _feedbackErrors = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)
    val feedbackErrors: SharedFlow<Throwable> get() = _feedbackErrors

    /** The form as it was loaded, to tell whether the user changed anything. */
    private var loaded = UiState()

    fun setMode(mode: HideMode, code: String?) {
        // Replaces any earlier state, and placedBy falls back to an empty string when the user has
        // no username. Because loaded is reset before the edit fetch, a failed load reports no
        // changes.
        loaded = UiState(hideMode = mode, referenceCode = code, placedBy = user.username ?: "")
        _state.value = loaded
        // Nothing is fetched for ADD or when code is null, so the form stays blank apart from
        // placedBy.
        if (mode != HideMode.ADD && code != null) loadHide(code)
    }

    private fun loadHide(code: String) = viewModelScope.launch {
        // Runs in viewModelScope, so it is cancelled with the ViewModel. On failure the error is
        // emitted and the form keeps what setMode set.
        val cache = when (val result = legacyGeocacheRepo.fetchLegacyCacheFromServer(code)) {
            is ApiResult.Success -> result.value
            is ApiResult.Failure -> {
                _feedbackErrors.emit(NetworkFailure.ThrowableWrapper(result.error))
                return@launch
            }
        }
        val photos = cache.images.orEmpty().map {
            // Server images get isSigned = true and keep their guid, so saveHide treats them as
            // existing images rather than new ones.
            PhotoItem(Uri.parse(it.url), it.imageGuid, it.name ?: "", it.description ?: "", isSigned = true)
        }
        // Copies from the current state so hideMode and referenceCode from setMode are kept.
        // originalPhotos keeps the loaded list, which saveHide later compares with photos to find
        // updated and deleted images.
        loaded = _state.value.copy(
            name = cache.name ?: "",
            description = cache.longDescription ?: "",
            hint = cache.encodedHints ?: "",
            placedBy = cache.placedBy ?: "",
            placedDate = cache.utcPlaceDate,
            type = cache.getCacheType(),
            size = cache.getCacheSize(),
            difficulty = Difficulty.fromValue(cache.difficulty),
            terrain = Terrain.findByValue(cache.terrain),
            isPremiumOnly = cache.isPremium,
            isAcceptedTerms = true,
            coordinate = Coordinate(cache.latitude, cache.longitude),
            photos = photos,
            originalPhotos = photos
        )
        // loaded and _state get the same value, so hasUnsavedChanges is false right after loading.
        _state.value = loaded
    }

    /** The fields the user fills in; screen flags and drafts don't count as changes. */
    private fun UiState.form() = listOf(
        name, description, hint, placedBy, placedDate, type, size, difficulty, terrain, attributes,
        isPremiumOnly, isAcceptedTerms, photos, coordinate
    )

    /**
     * List equality compares element by element with equals, and data classes such as PhotoItem
     * compare by content. For example, typing into the name and deleting back to the loaded text
     * makes this false again.
     */
    fun hasUnsavedChanges(): Boolean = _state.value.form() != loaded.form()

    fun reset() {
        // Clears both the form and the snapshot, so hasUnsavedChanges is false afterwards.
        loaded = UiState()
        _state.value = loaded
    }

    /**
     * Each setter is one atomic update of the StateFlow and stores the value without any check.
     */
    fun setName(name: String) = _state.update { it.copy(name = name) }
    fun setDescription(description: String) = _state.update { it.copy(description = description) }
    fun setHint(hint: String) = _state.update { it.copy(hint = hint) }
    fun setPremiumOnly(premiumOnly: Boolean) = _state.update { it.copy(isPremiumOnly = premiumOnly) }
    fun setAcceptedTerms(accepted: Boolean) = _state.update { it.copy(isAcceptedTerms = accepted) }
    fun setType(type: CacheType?) = _state.update { it.copy(type = type) }
    fun setSize(size: CacheSize?) = _state.update { it.copy(size = size) }
    fun setDifficulty(difficulty: Difficulty?) = _state.update { it.copy(difficulty = difficulty) }

    /** Wheelchair access only fits terrain 1.0, so a higher terrain drops that attribute. */
    fun setTerrain(terrain: Terrain?) = _state.update {
        // Example: terrain 1.5 removes WHEELCHAIR_ACCESSIBLE whatever its selection was. A null
        // terrain removes it too, because null?.value is not 1.0.
        it.copy(
            terrain = terrain,
            attributes = if (terrain?.value == 1.0) it.attributes else it.attributes - AttributeMetadata.WHEELCHAIR_ACCESSIBLE
        )
    }

    /** LEAVE_BLANK is never stored: a missing key means blank. */
    fun setAttribute(attribute: AttributeMetadata, selection: AttributeSelection) = _state.update {
        // Example: choosing YES and then LEAVE_BLANK leaves no key at all, the same as never
        // choosing. form() therefore sees no change from a form loaded without that attribute.
        it.copy(attributes = if (selection == AttributeSelection.LEAVE_BLANK) it.attributes - attribute else it.attributes + (attribute to selection))
    }

    /**
     * Replaces the whole map and filters out LEAVE_BLANK entries, keeping the same rule as
     * setAttribute.
     */
    fun setAttributes(attributes: Map<AttributeMetadata, AttributeSelection>) =
        _state.update { it.copy(attributes = attributes.filterValues { s -> s != AttributeSelection.LEAVE_BLANK }) }

    fun setSaving(saving: Boolean) = _state.update { it.copy(isSaving = saving) }
    fun setDialogShowing(showing: Boolean) = _state.update { it.copy(isDialogShowing = showing) }
    /**
     * The coordinates screen keeps its main button disabled while this flag is true.
     */
    fun setNoNetworkDialogShown(shown: Boolean) = _state.update { it.copy(isNoNetworkDialogShown = shown) }

    // Photos

    /** A null uri adds nothing but shows the loading placeholder until the real photo arrives. */
    fun addPhoto(uri: Uri?, isSigned: Boolean) = _state.update {
        // Uri.EMPTY clears the loading flag and adds nothing, while null turns the flag on. Only a
        // real uri appends a photo and closes the dialog.
        if (uri == null || uri == Uri.EMPTY) {
            it.copy(isPhotoLoading = uri == null)
        } else {
            it.copy(photos = it.photos + PhotoItem(uri, isSigned = isSigned), isPhotoLoading = false, isDialogShowing = false)
        }
    }

    /**
     * Hides both the loading placeholder and the dialog and leaves photos as they are.
     */
    fun discardEmptyPhoto() = _state.update { it.copy(isPhotoLoading = false, isDialogShowing = false) }

    /**
     * Removes every photo with that uri, so duplicates go together. Both indices are cleared
     * because positions after the removed photo shift.
     */
    fun removePhoto(uri: Uri) = _state.update { s ->
        s.copy(photos = s.photos.filterNot { it.uri == uri }, viewingPhotoIndex = null, editingPhotoIndex = null)
    }

    fun setViewingPhotoIndex(index: Int?) = _state.update { it.copy(viewingPhotoIndex = index) }

    fun editPhoto(index: Int) = _state.update {
        // An index outside the list leaves the state unchanged.
        val photo = it.photos.getOrNull(index) ?: return@update it
        // The drafts start from the photo's current name and description.
        it.copy(editingPhotoIndex = index, photoNameDraft = photo.name, photoDescriptionDraft = photo.description)
    }

    fun onPhotoNameChanged(name: String) = _state.update { it.copy(photoNameDraft = name) }
    fun onPhotoDescriptionChanged(description: String) = _state.update { it.copy(photoDescriptionDraft = description) }

    /**
     * Does nothing when no photo is being edited. Otherwise the trimmed drafts are written to that
     * one photo, and the draft fields keep their text.
     */
    fun onSavePhotoDetails() = _state.update { s ->
        val index = s.editingPhotoIndex ?: return@update s
        s.copy(
            photos = s.photos.mapIndexed { i, p -> if (i == index) p.copy(name = s.photoNameDraft.trim(), description = s.photoDescriptionDraft.trim()) else p },
            editingPhotoIndex = null
        )
    }

    /**
     * Leaves photos untouched, so draft edits that were not saved are not applied.
     */
    fun onBackFromPhotoDetails() = _state.update { it.copy(editingPhotoIndex = null, viewingPhotoIndex = null) }

    // Coordinates

    fun setCoordinateInputDraft(text: String) = _state.update { it.copy(coordinateInputDraft = text) }

    /** Fills the coordinate field with the current coordinate when nothing is typed yet. */
    fun updateCoordinateInput() = _state.update { s ->
        val c = s.coordinate
        // Example: a draft of only spaces with a coordinate set counts as blank and is replaced by
        // the formatted coordinate. Any non-blank draft is kept as typed.
        if (s.coordinateInputDraft.isNotBlank() || c == null) s
        else s.copy(coordinateInputDraft = ConversionUtils.formatCoordinates(null, c.latitude, c.longitude))
    }

    fun clearCoordinateInput() = _state.update { it.copy(coordinateInputDraft = "") }

    fun clearErrors() = _state.update {
        // Also drops the pending coordinate, so hasSuggestion becomes false.
        // acceptedCoordinateWarnings are kept.
        it.copy(coordinateErrors = emptyList(), pendingCoordinate = null, isProceedWithTooFarWarning = false, isValidatingCoordinates = false)
    }

    fun applySuggestedCoordinates() = _state.update { s ->
        val c = s.pendingCoordinate ?: return@update s
        // Moves the current errors into acceptedCoordinateWarnings as the coordinate is taken
        // over, so those warnings are remembered while the error list empties.
        s.copy(coordinate = c, pendingCoordinate = null, acceptedCoordinateWarnings = s.coordinateErrors, coordinateErrors = emptyList())
    }

    /**
     * Checks the typed text with the project's coordinate validators, then with the server. The
     * callback gets the messages of the problems found (empty: the coordinate was taken over).
     */
    fun validateCoordinates(text: String, locale: Locale, onResult: (List<Int>) -> Unit) {
        // The checks and the server call use the trimmed text, while the draft below stores the
        // text as typed.
        val input = text.trim()
        // The first failing local check ends the call with ENTER_VALID_COORDS and no server
        // request. In that case onResult runs synchronously, before this method returns.
        if (InputValidator.containsInvalidChars(input) || InputValidator.hasAmbiguousSeparators(input, locale) ||
            !CoordinateParser.isValidCoordinateInput(input)
        ) {
            _state.update { it.copy(coordinateErrors = listOf(ErrorType.ENTER_VALID_COORDS)) }
            onResult(ErrorTypeParser.toErrorCodes(listOf(ErrorType.ENTER_VALID_COORDS)))
            return
        }
        // The loading flag is set before launching, so the screen shows loading at once.
        _state.update { it.copy(isValidatingCoordinates = true, coordinateInputDraft = text) }
        viewModelScope.launch {
            // The server gets the trimmed input and the locale as a language tag.
            when (val result = repo.validateGeocacheCoordinate(input, locale.toLanguageTag())) {
                is ApiResult.Success -> {
                    val v = result.value
                    // Example: with no errors, the coordinate is replaced, nothing is pending and
                    // accepted warnings reset. With errors and proceedWithTooFarWarning, the old
                    // coordinate stays and the server's coordinate becomes pendingCoordinate. With
                    // errors and no such flag, nothing is pending and the feedback section is
                    // shown.
                    val ok = v.errors.isEmpty()
                    _state.update {
                        it.copy(
                            isValidatingCoordinates = false,
                            coordinate = if (ok) v.coordinate else it.coordinate,
                            pendingCoordinate = if (ok || !v.proceedWithTooFarWarning) null else v.coordinate,
                            coordinateErrors = v.errors,
                            acceptedCoordinateWarnings = if (ok) emptyList() else it.acceptedCoordinateWarnings,
                            isProceedWithTooFarWarning = v.proceedWithTooFarWarning,
                            nearbyPhysicalCoordinates = v.nearbyPhysicalCoordinates,
                            isShowNoConflictsMessage = ok && v.userLitmusTestSuccess,
                            isFeedbackVisible = !ok && !v.proceedWithTooFarWarning
                        )
                    }
                    // onResult runs after the state update, so a caller reacting to an empty list
                    // already finds the new coordinate stored.
                    onResult(ErrorTypeParser.toErrorCodes(v.errors))
                }
                is ApiResult.Failure -> {
                    // On a failed request onResult is never called. Only the loading flag clears
                    // and the error is emitted.
                    _state.update { it.copy(isValidatingCoordinates = false) }
                    _feedbackErrors.emit(NetworkFailure.ThrowableWrapper(result.error))
                }
            }
        }
    }

    // Feedback on a rejected location

    fun setFeedbackText(text: String) = _state.update { it.copy(feedbackText = text) }

    /**
     * Hides the feedback section and empties its text.
     */
    fun clearFeedback() = _state.update { it.copy(feedbackText = "", isFeedbackVisible = false) }

    fun submit() {
        val text = _state.value.feedbackText.trim()
        // Blank text is ignored, and so is a tap while a submit is running.
        if (text.isEmpty() || _state.value.isSubmittingFeedback) return
        // The flag is set synchronously before launch, so a second tap returns early at the check
        // above.
        _state.update { it.copy(isSubmittingFeedback = true) }
        viewModelScope.launch {
            // Passes the trimmed feedback text to repo.loadGeocache. The submitting flag clears
            // whatever the result is.
            val result = repo.loadGeocache(text)
            _state.update { it.copy(isSubmittingFeedback = false) }
            when (result) {
                is ApiResult.Success -> _state.update {
                    // isFeedbackReceived stays true until resetValidation clears it.
                    it.copy(feedbackText = "", isFeedbackVisible = false, isFeedbackReceived = true)
                }
                is ApiResult.Failure -> _feedbackErrors.emit(NetworkFailure.ThrowableWrapper(result.error))
            }
        }
    }

    fun resetValidation() = _state.update {
        // Leaves coordinate and acceptedCoordinateWarnings as they are.
        it.copy(isFeedbackReceived = false, coordinateErrors = emptyList(), pendingCoordinate = null, isProceedWithTooFarWarning = false)
    }

    // Saving

    /** The fields a hide cannot be saved without. */
    fun canSave(): Boolean = _state.value.let {
        // Terms are required only when adding, so edit modes can save without them. Type, hint and
        // photos are not required.
        it.name.isNotBlank() && it.size != null && it.difficulty != null && it.terrain != null &&
            it.coordinate != null && (it.hideMode != HideMode.ADD || it.isAcceptedTerms)
    }

    fun saveHide(onSuccess: (String) -> Unit, onFailure: (Throwable) -> Unit) {
        // The whole request is built from this one snapshot, so edits made while the call runs are
        // not sent.
        val s = _state.value
        // The !! uses below depend on canSave passing here for the same state.
        if (s.isSaving || !canSave()) return
        _state.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            val attributes = PostParamsMapper.toAttributePostParams(s.attributes)
            // Only photos without a guid are encoded as new images. Loaded photos reach the server
            // only through the update and delete lists.
            val newImages = s.photos.filter { it.guid == null }.map {
                ImagePostParams(data = context.encodeImageToBase64(it.uri), name = it.name, description = it.description)
            }
            val code = s.referenceCode
            // A null referenceCode falls back to create even in an edit mode. Both branches reduce
            // the result to the saved reference code.
            val result: ApiResult<String, NetworkFailure> = if (s.hideMode == HideMode.ADD || code == null) {
                // When creating, a blank description or hint is sent as null, while the edit body
                // sends them as they are.
                when (val r = repo.createGeocache(
                    s.name, s.description.ifBlank { null }, s.hint.ifBlank { null }, s.coordinate!!,
                    s.difficulty!!.value, s.terrain!!.value, s.size!!.id, s.isPremiumOnly, attributes, newImages
                )) {
                    is ApiResult.Success -> ApiResult.Success(r.value.referenceCode)
                    is ApiResult.Failure -> r
                }
            } else {
                // A missing placedDate is formatted from the current time in the default time
                // zone, which SimpleDateFormat uses unless one is set. The update and delete lists
                // come from comparing originalPhotos with photos.
                val body = EditCacheBody(
                    referenceCode = code,
                    name = s.name,
                    containerTypeId = s.size!!.id,
                    postedCoordinates = if (s.hideMode == HideMode.EDIT_PUBLISHED) null else s.coordinate,
                    difficulty = s.difficulty!!.value,
                    terrain = s.terrain!!.value,
                    placedDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(s.placedDate ?: Date()),
                    description = s.description,
                    placedBy = s.placedBy,
                    hint = s.hint,
                    isPremiumOnly = s.isPremiumOnly,
                    geocacheAttributes = attributes,
                    imagesToAdd = newImages,
                    imagesToUpdate = PostParamsMapper.toChangedPhotoParams(s.originalPhotos, s.photos),
                    imagesToDelete = PostParamsMapper.collectPhotoUrls(s.originalPhotos, s.photos)
                )
                when (val r = repo.updateCache(code, body)) {
                    is ApiResult.Success -> ApiResult.Success(r.value.referenceCode)
                    is ApiResult.Failure -> r
                }
            }
            // isSaving clears for both outcomes before either callback runs.
            _state.update { it.copy(isSaving = false) }
            when (result) {
                is ApiResult.Success -> {
                    // When no type was chosen, TRADITIONAL's name is logged.
                    analyticsRepo.logSaveHide(s.type?.name ?: CacheType.TRADITIONAL.name, result.value, 0L)
                    // Taking the snapshot after success makes hasUnsavedChanges report false.
                    loaded = _state.value
                    onSuccess(result.value)
                }
                is ApiResult.Failure -> onFailure(NetworkFailure.ThrowableWrapper(result.error))
            }
        }
    }
}

/** The form state held by a compose State. */
internal fun getHideCacheState(state: State<HideCacheViewModel.UiState>): HideCacheViewModel.UiState = state.value

/**
 * Both functions would compile to a static getHideCacheState(State) in the same file class.
 * JvmName gives the extension its own JVM name so the two don't clash.
 */
@JvmName("hideCacheStateOf")
internal fun State<HideCacheViewModel.UiState>.getHideCacheState(): HideCacheViewModel.UiState = value
