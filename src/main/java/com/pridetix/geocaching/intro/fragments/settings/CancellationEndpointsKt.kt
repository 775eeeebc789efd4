/*
 * Maps each subscription type to the string resource ID of the URL used to cancel it.
 */
package com.pridetix.geocaching.intro.fragments.settings

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.api.payments.SubscriptionType

/**
 * The when has no else branch, so a new SubscriptionType fails to compile until it is mapped here.
 */
fun SubscriptionType.cancellationEndpointFor(): Int = when (this) {
    SubscriptionType.WEB -> R.string.web_cancellation_endpoint
    SubscriptionType.GOOGLE -> R.string.google_play_cancel_endpoint
    // Apple subscriptions reuse the web cancellation endpoint.
    SubscriptionType.APPLE -> R.string.web_cancellation_endpoint
    SubscriptionType.EMPTY_TYPE -> R.string.cancel_premium_url
}
