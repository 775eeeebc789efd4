package com.pridetix.geocaching.intro.geocacheactivity

import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

/**
 * What the logs screen asks its fragment to do: go back, open a logger's profile, show a failed
 * call or a short message, clear what is shown, or delete one of the user's logs.
 */
sealed class LogInteraction {
    object Back : LogInteraction()

    data class OpenUserProfile(val name: String, val guid: String) : LogInteraction()

    data class ShowError(val message: ApiResult.Failure<NetworkFailure>) : LogInteraction()

    data class ShowToast(val message: String) : LogInteraction()

    object Dismiss : LogInteraction()

    data class DeleteLog(val log: GeocacheLogEntity) : LogInteraction()
}
