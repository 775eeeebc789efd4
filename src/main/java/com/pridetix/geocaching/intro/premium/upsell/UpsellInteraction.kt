/*
 * Lists every action an upsell screen can report to its handler: closing the screen or a dialog,
 * buying a product, retrying after a network failure, and tapping the why-we-charge item.
 */
package com.pridetix.geocaching.intro.premium.upsell

import app.billing3.SubscriptionDetails
import com.android.billingclient.api.ProductDetails
import com.pridetix.geocaching.intro.network.utils.NetworkFailure

sealed interface UpsellInteraction {
    data object Close: UpsellInteraction
    data object CloseDialog: UpsellInteraction
    /**
     * Both details are nullable, so the handler must cope with a purchase tap that arrives before
     * product data is available.
     */
    data class Purchase(
        val productDetails: ProductDetails?,
        val subDetails: SubscriptionDetails?
    ): UpsellInteraction

    data class Retry(private val error: NetworkFailure): UpsellInteraction

    data object TapWhyWeChargeEvent: UpsellInteraction
}
