/*
 * Models the load of subscription information as a closed set of states: loading, success holding
 * a SubscriptionInfo, empty, and two failure cases that each wrap an ApiResult.Failure of a
 * NetworkFailure. Every case overrides toString with a shorter label.
 */
package com.pridetix.geocaching.intro.fragments.settings

import app.billing3.SubscriptionInfo
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

sealed interface ContentState {
    data object LoadingState : ContentState {
        override fun toString() = "Loading"
    }

    data class SuccessState(val info: SubscriptionInfo) : ContentState {
        override fun toString() = "Success(info=$info)"
    }

    data object EmptyState : ContentState {
        override fun toString() = "Empty"
    }

    data class OfflineState(val error: ApiResult.Failure<out NetworkFailure>) : ContentState {
        override fun toString() = "Offline(error=$error)"
    }

    /**
     * Unlike OfflineState, the failure here is private, so callers can match this case but can
     * read the failure only through toString.
     */
    data class ErrorState(private val error: ApiResult.Failure<out NetworkFailure>) : ContentState {
        override fun toString() = "Error(error=$error)"
    }
}
