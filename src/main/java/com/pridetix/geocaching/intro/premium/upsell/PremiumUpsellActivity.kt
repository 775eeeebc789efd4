/*
 * Hosts the premium upsell flow in a layout that holds a navigation host. It hands the launching
 * Intent's extras to the upsell navigation graph as start arguments. It also installs a back
 * handler whose target depends on where the upsell was opened from. createIntent writes those
 * extras. The "upsellSource" extra is read here to choose the back behaviour, and all four extras
 * travel on to the graph through intent.extras.
 */
package com.pridetix.geocaching.intro.premium.upsell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.Navigation
import app.ui.binding.PremiumUpsellBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.analytics.PauseNotificationObserver
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled

class PremiumUpsellActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is checked once in each onCreate, so changing it later neither adds nor removes
        // the observer for a running instance.
        if (LaunchDarklyFlag.PAUSE_ITERABLE_NOIFICATIONS.isFlagEnabled()) {
            lifecycle.addObserver(PauseNotificationObserver())
        }

        val binding = PremiumUpsellBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val screenSource = intent.getStringExtra("upsellSource")

        // The layout must be set first, because the nav host view has to exist before
        // findNavController can find it by id.
        Navigation.findNavController(this, R.id.premium_upsell_nav_host_fragment)
            .setGraph(R.navigation.premium_upsell_nav_graph, intent.extras)
        // Only these four sources enable the back callback. Any other source, or a missing extra
        // (null), gives false, so back falls through to the default handling.
        val isFromSignupSource = screenSource in listOf(
            "Sign Up Screen",
            "List Hub",
            "Add to List",
            // Will need to navigate back to Signup/Sign in not the paywall again
            "Choose Username Screen"
        )
        // The activity is passed as lifecycle owner, so the callback is tied to this activity's
        // lifecycle and is dropped when it is destroyed.
        onBackPressedDispatcher.addCallback(
            this, PremiumUpsellBackCallback(screenSource, this, isFromSignupSource)
        )
    }

    companion object {
        /**
         * Only source is required and each flag defaults to false; every value is stored as an
         * extra, so all of them end up as nav graph arguments.
         */
        fun createIntent(
            context: Context,
            isComparisonUpsell: Boolean = false,
            source: String,
            isFromSignup: Boolean = false,
            isSocialAccount: Boolean = false
        ): Intent {
            val upsellIntent = Intent(context, PremiumUpsellActivity::class.java)
            upsellIntent.putExtra("isFromSignup", isFromSignup)
            upsellIntent.putExtra("isComparisonUpsell", isComparisonUpsell)
            upsellIntent.putExtra("upsellSource", source)
            upsellIntent.putExtra("isSocialAccount", isSocialAccount)
            return upsellIntent
        }
    }
}
