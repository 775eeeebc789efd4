/*
 * Provides the navigation targets reachable from the settings screen as companion factory
 * functions that each return NavDirections. Every function except toPremiumUpsell wraps a bare
 * action ID in ActionOnlyNavDirections, so those destinations get no arguments. toPremiumUpsell
 * instead returns a private data class that writes the upsell source and comparison flag into a
 * Bundle when arguments is read. Callers pass the result to a NavController; the outer class
 * itself is never instantiated.
 */
package com.pridetix.geocaching.intro.fragments.settings

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class SettingsFragmentDirections private constructor() {
    /**
     * Being a data class, two directions with equal source and flag compare equal.
     */
    private data class ToPremiumUpsellActivity(
        private val upsellSource: String,
        private val isComparisonUpsell: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.toPremiumUpsellActivity

        /**
         * A new Bundle is built on every read; the key strings must match the argument names the
         * upsell destination reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isComparisonUpsell", this.isComparisonUpsell)
                result.putString("upsellSource", this.upsellSource)
                return result
            }
    }

    companion object {
        fun toAppearancePreferences(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_appearancePreferencesFragment)

        fun toEmailPreferences(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_emailPreferencesFragment)

        fun toAccount(): NavDirections =
            ActionOnlyNavDirections(R.id.toAccountFragment)

        fun toDebugMenu(): NavDirections =
            ActionOnlyNavDirections(R.id.toDebugMenu)

        fun toExperimentalFeatures(): NavDirections =
            ActionOnlyNavDirections(R.id.toExperimentalFeaturesFrag)

        fun toHomeLocation(): NavDirections =
            ActionOnlyNavDirections(R.id.toHomeLocationFragment)

        fun toLegal(): NavDirections =
            ActionOnlyNavDirections(R.id.toLegalFragment)

        fun toNavigationPreferences(): NavDirections =
            ActionOnlyNavDirections(R.id.toNavigationPreferencesFragment)

        /**
         * isComparisonUpsell defaults to false, so callers only pass it for the comparison
         * variant.
         */
        fun toPremiumUpsell(
            upsellSource: String,
            isComparisonUpsell: Boolean = false
        ): NavDirections =
            ToPremiumUpsellActivity(upsellSource, isComparisonUpsell)

        fun toQuickGuide(): NavDirections =
            ActionOnlyNavDirections(R.id.toQuickGuideFragment)

        fun toSignaturesList(): NavDirections =
            ActionOnlyNavDirections(R.id.toSignaturesListFragment)
    }
}
