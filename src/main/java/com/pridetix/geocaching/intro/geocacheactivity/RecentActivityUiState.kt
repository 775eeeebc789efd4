package com.pridetix.geocaching.intro.geocacheactivity

import com.pridetix.geocaching.intro.network.api.profile.RecentActivityPage
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

/**
 * What the latest activity screen shows: loading, the failed feed call, or the loaded feed page.
 */
sealed class RecentActivityUiState {
    object Loading : RecentActivityUiState()

    data class Error(val failure: ApiResult.Failure<NetworkFailure>) : RecentActivityUiState()

    data class Success(val page: RecentActivityPage) : RecentActivityUiState()
}
