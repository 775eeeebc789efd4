package com.pridetix.geocaching.intro.premium.discounts

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import app.upsell.UpsellState
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.billing.BillingViewModel
import com.pridetix.geocaching.intro.billing.BillingRepository
import com.pridetix.geocaching.intro.model.CurrentUser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import com.pridetix.geocaching.intro.screenstate.DiscountScreenState

/**
 * Handles user interaction during Discount Screen
 *
 * @param user current user
 */
class DiscountViewModel(
    private val user: CurrentUser, billingRepository: BillingRepository
) : BillingViewModel(user, billingRepository) {

    companion object {}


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
    fun selectDiscount(discountSkuDetails: ProductDetails) {
        // Holds the chosen SKU so observers of the state can start the purchase for it.
        uiState.value = DiscountScreenState.UiState.Selected(discountSkuDetails)
    }

    /**
     * The repository the base class runs billing through.
     */
    fun getBillingClient(): BillingRepository {
        return billingRepository
    }

    override fun onPurchaseSuccess(purchase: Purchase, isRestored: Boolean) {
        // Handled before the state changes, so observers react only after grantPremiumMembership returns.
        grantPremiumMembership(user, purchase)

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

    /**
     * The upgrade button buys the product the screen offers, once the products have loaded.
     */
    fun onUpgradeClicked(source: String) {
        CrashlyticsLogger.logDebug("DiscountViewModel", "Upgrade clicked from $source")
        (getSkuDetailsFlow.value as? UpsellState.UpsellSkuState.Available)?.let {
            selectDiscount(it.productDetails.productsFromGoogle[0])
        }
    }
}
