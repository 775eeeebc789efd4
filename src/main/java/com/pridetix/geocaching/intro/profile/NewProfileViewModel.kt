/*
 * Holds the state for a profile screen that shows either the signed-in user's profile or another
 * user's profile, chosen by GUID. loadProfile records the GUID and, when asked to deliver, starts
 * an IO coroutine. That coroutine fills profileState through helper functions that receive this
 * ViewModel as their ProfileHost, then marks uiState as loaded. refreshProfile moves uiState to
 * loading and repeats the last load. headerState is a separate flow that callers set directly.
 */
package com.pridetix.geocaching.intro.profile

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.base.BaseViewModel
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.model.UserProfile
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class NewProfileViewModel(val user: UserProfile) : BaseViewModel(), ProfileHost {
    private val context = GeoApplication.instance
    override val prefContext: Context = context
    /**
     * Taken from viewModelScope, so work the ProfileHost helpers start in this context is
     * cancelled when the ViewModel is cleared.
     */
    override val coroutineContext: CoroutineContext = viewModelScope.coroutineContext
    private val database: GeoDatabase = GeoDatabase.instance
    private val _profileState = MutableStateFlow<OtherUserState>(OtherUserState.OtherUserEmpty)
    val profileState: StateFlow<OtherUserState>
        get() = _profileState
    private val _uiState = MutableStateFlow<ProfileUiState>(ProfileUiState.ProfileUiStateIdle)
    val uiState: StateFlow<ProfileUiState>
        get() = _uiState
    /**
     * Gives ProfileHost callers the same database instance this ViewModel uses.
     */
    override val database2: GeoDatabase
        get() = database
    /**
     * Stored even when deliver is false, so refreshProfile can reload the last requested profile.
     */
    var profileGuid: String = ""
        private set
    private var _headerState = MutableStateFlow(HeaderState.COLLAPSED)
    val headerState: StateFlow<HeaderState>
        get() = _headerState


    /**
     * Stores the requested profile GUID and, if [deliver] is set, loads that profile.
     * An empty GUID or the user's own GUID loads the user's own profile.
     */
    fun loadProfile(profileGuid: String, deliver: Boolean) {
        this.profileGuid = profileGuid
        val loggedInUser = profileGuid == user.publicGuid || profileGuid.isEmpty()

        if (deliver) {
            viewModelScope.launch(Dispatchers.IO) {
                if (loggedInUser) {
                    deliverOwnProfile()
                } else {
                    deliverOtherProfile(profileGuid)
                }
            }
        }
    }

    private suspend fun deliverOtherProfile(otherGuid: String) {
        // The profile is set before uiState becomes Loaded, so a collector that reacts to Loaded
        // already finds the new profile.
        _profileState.value = updateStateFlowWithOtherProfileRequest(this, otherGuid)
        _uiState.value = ProfileUiState.ProfileUiStateLoaded
    }

    private suspend fun deliverOwnProfile() {
        _profileState.value = updateStateFlowWithOwnProfileRequest(this, user)
        _uiState.value = ProfileUiState.ProfileUiStateLoaded
    }

    fun refreshProfile() {
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is set first. loadProfile then launches its own IO coroutine, and Loaded is
            // set only when that coroutine finishes.
            _uiState.value = ProfileUiState.ProfileUiStateLoading
            loadProfile(profileGuid, true)
        }
    }

    fun setHeaderState(updateValue: HeaderState) {
        _headerState.value = updateValue
    }

}
