/*
 * Holds a geocache edit form as Compose state: loadCache fills the fields from legacyGeocacheRepo,
 * the screen changes them through the update methods, and updateCache sends them back through
 * editGeocacheRepository. The screen-level outcome (Initial, Error, Loaded, Saved) goes out
 * through the state flow, while isLoading and errorMessage track only the save request. loadCache
 * should finish before updateCache, or the request carries the field defaults. Whether the
 * premium-only toggle is shown is decided apart from the fields, from the user's subscription and
 * hides.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.geocache.GeocacheRepo
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.network.api.user.hides.HidesApi
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesFilter
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.DateUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import w9.DifficultyOptions

class EditGeocacheViewModel(
    private val legacyGeocacheRepo: LegacyGeocacheRepo,
    private val editGeocacheRepository: EditGeocacheRepository,
    private val geocacheRepo: GeocacheRepo,
    private val user: User,
    private val hidesApi: HidesApi,
) : ViewModel() {

    /**
     * Only this class writes the backing flow; observers get it through the read-only state
     * property.
     */
    private val _state: MutableStateFlow<EditGeocacheViewState> =
        MutableStateFlow(EditGeocacheViewState.Initial)
    val state: StateFlow<EditGeocacheViewState>
        get() = _state

    var isLoading by mutableStateOf(false)
        private set
    var errorMessage by mutableStateOf("")
        private set

    var name by mutableStateOf("")
        private set
    var placedBy by mutableStateOf("")
        private set
    /**
     * placedDate, description and hint start as a single space, so isValid treats a form that was
     * never loaded as invalid.
     */
    var placedDate by mutableStateOf(" ")
        private set
    var description by mutableStateOf(" ")
        private set
    var hint by mutableStateOf(" ")
        private set
    var difficulty by mutableStateOf(0.0)
        private set
    private val difficultyOptions = DifficultyOptions.getDifficultyItems()
        .map { it.value }
    var terrain by mutableStateOf(0.0)
        private set
    private val terrainOptions = DifficultyOptions.getTerrainOptions()
        .map { it.value }
    /**
     * Stays -1 until loadCache copies the loaded cache's container type id.
     */
    var containerTypeId by mutableStateOf(-1)
        private set
    var isPremiumOnly by mutableStateOf(true)
        private set
    var premiumOnlyVisible by mutableStateOf(false)
        private set
    /**
     * isNotBlank rejects whitespace-only text, so a description of " " fails; hint, date and
     * ratings are not checked.
     */
    val isValid: Boolean
        get() = name.isNotBlank() && placedBy.isNotBlank() && description.isNotBlank()

    fun updateName(value: String) {
        // Input is cut to its first 50 characters, so a 60-character name keeps only characters 1
        // to 50.
        name = value.take(50)
    }

    fun updatePlacedBy(value: String) {
        placedBy = value
    }

    fun updatePlacedDate(value: String) {
        placedDate = value
    }

    fun updateDescription(value: String) {
        description = value
    }

    fun updateHint(value: String) {
        hint = value
    }

    fun updateDifficulty(value: Double) {
        difficulty = value
    }

    fun updateTerrain(value: Double) {
        terrain = value
    }

    fun updateContainerType(value: Int) {
        containerTypeId = value
    }

    fun updatePremiumOnly(value: Boolean) {
        isPremiumOnly = value
    }

    fun clearError() {
        errorMessage = ""
    }

    /**
     * Subscribers always see the toggle; other users see it only when at least one of their own
     * hides is premium-only. Runs in its own coroutine, so the caller does not wait for it.
     */
    fun updatePremiumOnlyVisibility() {
        viewModelScope.launch {
            val isSubscriber = user.isPremiumMember()
            if (isSubscriber) {
                premiumOnlyVisible = true
            } else {
                val userHidesResult =
                    hidesApi.getUserHides(user.referenceCode, HidesFilter.Default)
                if (userHidesResult is ApiResult.Success) {
                    val userHides = userHidesResult.data
                    // A null or empty hides list hides the toggle, and this early return is what
                    // keeps the !! below from failing.
                    if (userHides.c().isNullOrEmpty()) {
                        premiumOnlyVisible = false
                        return@launch
                    }
                    premiumOnlyVisible = userHides.c()!!.any { it.geocache.isPremiumOnly }
                } else {
                    // This branch is reached only for non-subscribers, so a failed hides request
                    // always hides the toggle.
                    premiumOnlyVisible = isSubscriber
                }
            }
        }
    }

    /**
     * updatePremiumOnlyVisibility returns at once, so the toggle's visibility may be settled after
     * the fields below. isOffline is inverted before being passed to getGeocache. On failure the
     * state becomes Error and every field keeps its previous value.
     */
    suspend fun loadCache(code: String?, isOffline: Boolean) {
        updatePremiumOnlyVisibility()
        Log.i("EditGeocacheViewModel", "loading cache")

        when (val geocacheResult = legacyGeocacheRepo.getGeocache(code, isOffline.not())) {
            is ApiResult.Failure -> {
                Log.e("EditGeocacheViewModel", "failed to load cache.")
                _state.value = EditGeocacheViewState.Error("Unable to load geocache")
            }

            is ApiResult.Success -> {
                Log.i("EditGeocacheViewModel", "loaded cache. setting view state.")
                val geocache = geocacheResult.data
                _state.value = EditGeocacheViewState.Loaded(geocache, user)
                updateHint(geocache.encodedHints)
                updateDescription(geocache.longDescription)
                updatePlacedBy(geocache.placedBy)
                updateContainerType(geocache.containerType.id)
                updateTerrain(geocache.terrain)
                // The date is kept as the formatted text, and updateCache sends that same text
                // back.
                updatePlacedDate(DateUtils.formatDate(geocache.utcPlaceDate))
                updateDifficulty(geocache.difficulty)
                updatePremiumOnly(geocache.isPremium)
                updateName(geocache.name)
            }
        }
    }

    /**
     * Builds the request from whatever the fields hold when called. isLoading is cleared on
     * Failure and on Success; on Failure the failure's data becomes errorMessage, which stays
     * until clearError, and on Success the state becomes Saved.
     */
    fun updateCache(refCode: String) {
        viewModelScope.launch {
            isLoading = true
            val editedCache = EditCacheBody(
                refCode,
                name,
                containerTypeId,
                difficulty,
                terrain,
                placedDate,
                description,
                placedBy,
                hint.ifBlank { " " }, //don't allow blank hint
                isPremiumOnly,
            )
            Log.i("EditCache", "cachebody $editedCache ")
            val result = editGeocacheRepository.updateCache(refCode, editedCache)
            if (result is ApiResult.Failure) {
                Log.i("EditCache", "updateCache fail: ${result.data}")
                isLoading = false
                errorMessage = "${result.data}"
            }
            if (result is ApiResult.Success) {
                Log.i("EditCache", "Success: ${result.data}")
                isLoading = false
                _state.value = EditGeocacheViewState.Saved
            }
        }
    }

    companion object
}
