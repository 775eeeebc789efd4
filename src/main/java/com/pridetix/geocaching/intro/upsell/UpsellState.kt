/*
 * Models the upsell screen's state as three separate sealed families: request progress, SKU
 * availability and navigation actions, all subtypes of UpsellState. Each case overrides toString
 * with a fixed, readable label for logging.
 */
package com.pridetix.geocaching.intro.upsell

import androidx.navigation.NavDirections
import app.geo.client.GeoResult
import com.android.billingclient.api.SkuDetails

sealed class UpsellState {

    sealed class Request : UpsellState() {
        object Loading : Request() {
            override fun toString() = "Upsell Request State - Loading"
        }

        object Idle : Request() {
            override fun toString() = "Upsell Request State - Idle"
        }

        /**
         * Keeps the whole GeoResult.Failure for callers to inspect, but the overridden label
         * prints none of its details.
         */
        data class Error(val value: GeoResult.Failure) : Request() {
            override fun toString() = "Upsell Request State - Error"
        }
    }

    sealed class Sku : UpsellState() {
        object Indeterminate : Sku() {
            override fun toString() = "Upsell SKU State - Idle"
        }

        object Unavailable : Sku() {
            override fun toString() = "Upsell SKU State - Unavailable"
        }

        /**
         * Holds the full list of SkuDetails, and its label prints that list; Indeterminate and
         * Unavailable carry no data.
         */
        data class Available(val skuDetails: List<SkuDetails>) : Sku() {
            override fun toString() = "Upsell SKU State - Available($skuDetails)"
        }
    }

    sealed class Navigation : UpsellState() {
        object Idle : Navigation() {
            override fun toString() = "Upsell Navigation State - Idle"
        }

        data class Navigating(val direction: NavDirections) : Navigation() {
            override fun toString() = "Upsell Navigation State - Navigating to Direction: $direction"
        }

        object GoToMap : Navigation() {
            override fun toString() = "Upsell Navigation State - Going to Map"
        }

        /**
         * Carries a single chosen SkuDetails, and its label shows only that item's sku id.
         */
        data class StartPurchaseFlow(val skuDetails: SkuDetails) : Navigation() {
            override fun toString() =
                "Upsell Navigation State - Starting Purchase Flow with SKU: ${skuDetails.sku}"
        }

        object Finish : Navigation() {
            override fun toString() = "Upsell Navigation State - Finishing Activity"
        }
    }
}
