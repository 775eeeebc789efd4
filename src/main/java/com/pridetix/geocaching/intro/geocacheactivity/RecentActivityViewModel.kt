/*
 * Holds the recent-activity screen state for the current user. The state starts as Loading.
 * loadActivity asks the profile repository for recent activity and replaces the state with Success
 * or Error, and observers read it through uiState.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.lifecycle.ViewModel
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.profile.ProfileRepo
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RecentActivityViewModel(
    private val profileRepo: ProfileRepo,
    private val user: CurrentUser
) : ViewModel() {

    private val mutableState =
        MutableStateFlow<RecentActivityUiState>(RecentActivityUiState.Loading)

    /**
     * The StateFlow type lets observers read the state without being able to set it.
     */
    val uiState: StateFlow<RecentActivityUiState> = mutableState

    val username: String
        get() = user.username

    /**
     * Must run in a coroutine. It never resets the state to Loading, so a repeat call keeps the
     * previous result visible until the new one arrives.
     */
    suspend fun loadActivity() {
        when (val results = profileRepo.getRecentActivity()) {
            is ApiResult.Failure ->
                mutableState.value = RecentActivityUiState.Error(results)
            is ApiResult.Success ->
                mutableState.value = RecentActivityUiState.Success(results.value)
        }
    }
}
