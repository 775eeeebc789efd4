/*
 * Handles a completed purchase for the upsell screen. It records the purchase through the
 * inherited billing logic, then publishes a navigation state that the screen observes. A remote
 * boolean flag decides between navigating to the success screen and finishing. The class also logs
 * which screen the upsell came from.
 */
package com.pridetix.geocaching.intro.premium.upsell

import app.analytics2.EventLogger
import android.content.Context
import com.android.billingclient.api.Purchase
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.billing.BillingBaseViewModel
import com.pridetix.geocaching.intro.billing.BillingRepository
import com.pridetix.geocaching.intro.model.UserProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import state.UpsellState

/**
 * vm for [PremiumUpsellFragment]
 */
class PremiumUpsellViewModel (val user: UserProfile) : BillingBaseViewModel(
    user) {

    override val repository = BillingRepository.getInstance()

    /**
     * Starts as Idle and is changed only by onPurchase, so it holds the latest navigation
     * decision.
     */
    private val _navigationState =
        MutableStateFlow<UpsellState.NavigationState>(UpsellState.NavigationState.Idle)
    /**
     * Read-only view, so observers cannot set the state themselves.
     */
    val navigationState: StateFlow<UpsellState.NavigationState>
        get() = _navigationState

    override fun onPurchase(purchase: Purchase, isNewUpsell: Boolean) {
        // Processes the purchase before any navigation state is published.
        processPurchase(user, purchase)

        // With the flag on, it navigates and passes a source label; for example, isNewUpsell true
        // gives "New Upsell Screen".
        _navigationState.value = if (LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.SHOW_BENEFITS_AFTER_UPGRADE)) {
                UpsellState.NavigationState.Navigate(
                    ToSuccessFragDirections.toSuccessFrag(
                        if (isNewUpsell) "New Upsell Screen" else "Upsell Screen"
                    )
                )
            } else {
                // With the flag off, it asks the screen to finish instead of showing the success
                // screen.
                UpsellState.NavigationState.Finish
            }
    }

    fun trackSourceScreen(context: Context, sourceScreen: String) {
        EventLogger.logUpsellAction(context, sourceScreen)
    }

    companion object
}
