/*
 * Handles back presses on the upsell screen by opening a main-activity destination picked from the
 * upsell source; other sources do nothing.
 */
package com.pridetix.geocaching.intro.premium.upsell

import androidx.activity.OnBackPressedCallback
import com.pridetix.geocaching.intro.main.MainActivity

class PremiumUpsellBackCallback(
    private val source: String?,
    private val activity: PremiumUpsellActivity,
    enabled: Boolean
) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
        // A null source returns at once without starting anything.
        val screenSource = source?: return
        // Both sign-up-related sources open account creation with the fixed source "Sign Up
        // Screen", so "Choose Username Screen" is not passed on.
        when(screenSource) {
            "Add to List",
            "List Hub" -> {
                activity.startActivity(MainActivity.createIntent(activity))
            }
            "Sign Up Screen",
            "Choose Username Screen" -> {
                activity.startActivity(
                    MainActivity.createAccountCreationIntent(activity, "Sign Up Screen")
                )
            }
            else -> {
                // no-op
            }
        }
    }

}
