package com.pridetix.geocaching.intro.screenstate

import androidx.navigation.NavDirections
import com.android.billingclient.api.ProductDetails

/**
 * What the discount screen does next: nothing yet, buy the chosen discount, go to the success screen, or close.
 */
sealed class DiscountScreenState {
    sealed class UiState : DiscountScreenState() {
        data object Initial : UiState()

        /** The user picked this discounted product; the screen starts its purchase. */
        data class Selected(val skuDetails: ProductDetails) : UiState()

        /** A purchase went through; the screen moves on along these directions. */
        data class Navigate(val directions: NavDirections) : UiState()

        data object Done : UiState()
    }
}
