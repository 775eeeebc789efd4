/*
 * Loads a user profile by guid and publishes the outcome as a ProfileLoadState through a
 * StateFlow. Each load first sets Idle. If no network is available it sets Flag(true) at once;
 * otherwise it fetches in viewModelScope and maps success to Elements and any other result to
 * Flag(). reset sets Cleared.
 */
package com.pridetix.geocaching.intro.profile

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.base.BaseViewModel
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.formatUtcDateTime
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class UserProfileViewModel : BaseViewModel(), ProfileApiService {

    private val _uiState: MutableStateFlow<ProfileLoadState> = MutableStateFlow(ProfileLoadState.Idle)
    /**
     * Read-only view of _uiState, so only this class changes the state.
     */
    val uiState: StateFlow<ProfileLoadState>
        get() = _uiState

    fun getUserProfile(guid: String, context: Context) {
        // Idle is set before any check, so the previous result is replaced while this request
        // runs.
        _uiState.value = ProfileLoadState.Idle
        if (!context.isNetworkAvailable()) {
            // Returns without launching a fetch; true is passed only on this offline path, while
            // failed fetches use Flag() with no argument.
            _uiState.value = ProfileLoadState.Flag(true)
            return
        }

        viewModelScope.launch {
            // The state is assigned once, when the fetch completes.
            _uiState.value = when (val result = fetchUserProfile(guid)) {
                is ApiResult.Success -> {
                    val response = result.value
                    val name = response.username
                    val avatar = response.avatarUrl
                    val backgroundUrl = response.bannerUrl
                    // If joinedDateUtc or its parsed value is null, memberJoined is an empty
                    // string.
                    val memberJoined = response.joinedDateUtc?.parseUtcDateTime()?.formatUtcDateTime() ?: ""
                    val membershipTypeId = response.membershipTypeId

                    // TODO: null check neededd?
                    val stats = ProfileElements.QuickStats(
                        hides = response.hideCount, finds = response.findCount,
                        favoritePointsOnHides = response.favoriteCountOnHides,
                        trackables = response.trackableLogsCount
                    )

                    ProfileLoadState.Elements(
                        ProfileElements(
                            name, avatar, backgroundUrl?.toString() ?: "",
                            memberJoined, membershipTypeId, stats
                        )
                    )
                }
                else -> ProfileLoadState.Flag()
            }
        }
    }

    /**
     * Sets Cleared, a state distinct from the Idle set at the start of each load.
     */
    fun reset() {
        _uiState.value = ProfileLoadState.Cleared
    }
}
