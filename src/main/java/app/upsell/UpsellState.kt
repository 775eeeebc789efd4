package app.upsell

import app.billing2.ProductsWithExtras
import com.pridetix.geocaching.intro.billing.ProductDuration
import com.pridetix.geocaching.intro.network.utils.NetworkFailure

/**
 * State object to track if the request and sku obtaining process
 * is idle/completed, loading/processing, or error.
 */
sealed class UpsellState {

    /**
     * State of the upsell purchase request.
     */
    sealed class UpsellRequestState : UpsellState() {

        /** Transaction request is not initiated yet */
        data object Idle : UpsellRequestState() {
            /**
             * Without this, a data object prints just its name, so the three Idle objects would
             * look the same in logs.
             */
            override fun toString(): String = "Upsell Request State - Idle"
        }

        /** Requesting transaction object */
        data object Loading : UpsellRequestState() {
            override fun toString(): String = "Upsell Request State - Loading"
        }

        /**
         * Allows a custom state to show that a request is in processing
         *
         * @param product the product being processed
         */
        data class Processing(val product: ProductDuration) : UpsellRequestState() {
            /**
             * The product is left out, so logs show only the state name.
             */
            override fun toString(): String = "Upsell Request State - Processing"
        }

        /**
         * A request that failed with a [NetworkFailure]
         *
         * @param value the network failure
         */
        data class Error(val value: NetworkFailure) : UpsellRequestState() {
            /**
             * The failure is left out, so logs do not show which NetworkFailure occurred.
             */
            override fun toString(): String = "Upsell Request State - Error"
        }
    }

    /**
     * State of the product (SKU) acquisition.
     */
    sealed class UpsellSkuState : UpsellState() {

        data object Idle : UpsellSkuState() {
            override fun toString(): String = "Upsell SKU State - Idle"
        }

        /** skus are not available */
        data object Unavailable : UpsellSkuState() {
            override fun toString(): String = "Upsell SKU State - Unavailable"
        }

        /**
         * Available products
         *
         * @param productDetails the fetched product details
         */
        data class Available(val productDetails: ProductsWithExtras) : UpsellSkuState() {
            /**
             * Unlike the other states, this string includes the productDetails value.
             */
            override fun toString(): String = "Upsell SKU State - Available($productDetails)"
        }
    }

    /** Upsell screen navigation is controlled under this state */
    sealed class UpsellNavigationState : UpsellState() {

        /** default state */
        data object Idle : UpsellNavigationState() {
            override fun toString(): String = "Upsell Navigation State - Idle"
        }

        /** Navigation is in progress */
        data object Navigating : UpsellNavigationState() {
            override fun toString(): String = "Upsell Navigation State - Navigating"
        }

        /** The activity is finishing */
        data object Finishing : UpsellNavigationState() {
            /**
             * The text says "Finishing Activity", not just the object name.
             */
            override fun toString(): String = "Upsell Navigation State - Finishing Activity"
        }
    }
}
