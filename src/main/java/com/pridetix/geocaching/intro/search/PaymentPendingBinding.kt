package com.pridetix.geocaching.intro.search

import com.pridetix.geocaching.intro.network.utils.NetworkFailure

/**
 * What the omni search screen shows below the query field.
 */
sealed class PaymentPendingBinding {
    /** Nothing searched yet. */
    object Idle : PaymentPendingBinding()

    /** Recent searches and the clipboard suggestion. */
    object Suggestions : PaymentPendingBinding()

    /** A full-screen spinner while a search runs. */
    object Searching : PaymentPendingBinding()

    /** The paged results, or the empty state when there are none. */
    object Results : PaymentPendingBinding()

    /** The search failed. */
    class Error(val error: NetworkFailure) : PaymentPendingBinding()
}
