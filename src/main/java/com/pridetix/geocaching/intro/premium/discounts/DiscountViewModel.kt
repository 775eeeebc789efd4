package com.pridetix.geocaching.intro.premium.discounts

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.k_2
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.billing.BillingBaseViewModel
import com.pridetix.geocaching.intro.billing.BillingRepository
import com.pridetix.geocaching.intro.model.UserProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import screenstate.DiscountScreenState

/**
 * Handles user interaction during Discount Screen
 *
 * @param user current user
 */
class DiscountViewModel(
    private val user: UserProfile
) : BillingBaseViewModel(user) {

    companion object {}

    private val billingRepository =
        BillingRepository.getClient()

    /**
     * Starts as Initial until the user picks a discount or a purchase completes.
     */
    private val uiState = MutableStateFlow<DiscountScreenState.UiState>(DiscountScreenState.UiState.Initial)

    /**
     * Returns flow describing ui state
     */
    fun getUiState(): StateFlow<DiscountScreenState.UiState> {
        return uiState
    }

    /**
     * Get current user
     */
    fun getUser() = user

    /**
     * Mark intent to complete discounted purchase
     */
    fun selectDiscount(discountSkuDetails: SkuDetails) {
        // Holds the chosen SKU so observers of the state can start the purchase for it.
        uiState.value = DiscountScreenState.UiState.Selected(discountSkuDetails)
    }

    /**
     * The base class runs billing through the client returned here.
     */
    override fun getBillingClient(): k_2 {
        return billingRepository
    }

    override fun onPurchased(purchase: Purchase, isRestored: Boolean) {
        // Handled before the state changes, so observers react only after handlePurchase returns.
        handlePurchase(user, purchase)

        // With the flag on, the success screen opens with "Discount Screen" as its source. With it
        // off, the screen is just marked Done.
        uiState.value = if (LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.SHOW_BENEFITS_AFTER_UPGRADE)) {
            DiscountScreenState.UiState.Navigate(
                PremiumSuccessFragDirections.actionToPremiumSuccess("Discount Screen")
            )
        } else {
            DiscountScreenState.UiState.Done
        }
    }
}
