package com.pridetix.geocaching.intro.geocacheactivity

import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

/**
 * State of a log deletion on the logs screen: nothing running, the delete call in flight, the
 * failed call's result, or a short message to show.
 */
sealed class LogUiState {
    object Idle : LogUiState()

    object Loading : LogUiState()

    data class Error(val result: ApiResult.Failure<NetworkFailure>) : LogUiState()

    data class Toast(val message: String) : LogUiState()
}
