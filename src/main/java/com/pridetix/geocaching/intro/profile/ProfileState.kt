package com.pridetix.geocaching.intro.profile

import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

/**
 * Profile screen state: nothing loaded, a network failure, another user's data, or the own user's
 * data flagged as stale or fresh.
 */
sealed class ProfileState {
    data object Empty : ProfileState()
    class Error(val error: ApiResult.Failure<NetworkFailure>) : ProfileState()
    data class Other(val data: OtherUserData) : ProfileState()
    data class Own(val data: UserProfileData, val isStale: Boolean) : ProfileState()
}
