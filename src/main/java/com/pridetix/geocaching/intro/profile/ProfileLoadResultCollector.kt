/*
 * Handles only load errors, by showing a network error whose retry dismisses it; any other result
 * is ignored.
 */
package com.pridetix.geocaching.intro.profile

import com.pridetix.geocaching.intro.network.utils.NetworkFailure

internal fun ProfileFragment.collectLoadResult(result: ProfileLoadResult) {
    when (result) {
        is ProfileLoadResult.ProfileLoadError -> {
            showNetworkError(result.error.error as NetworkFailure, ProfileFragmentRetry(this))
        }

        else -> {}
    }
}
