/*
 * Supplies the navigation directions used from the settings screen: two action-only directions and
 * one upsell direction that carries its source as an argument. The private constructor leaves the
 * companion functions as the only entry points.
 */
package com.pridetix.geocaching.intro.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class UpsellNavigation private constructor() {

    companion object {
        fun toExperimentalFeatures(): NavDirections =
            ActionOnlyNavDirections(R.id.toExperimentalFeaturesFrag)

        fun toEmailPreferences(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsFragment_to_emailPreferencesFragment)

        fun toUpsell(upsellSource: String = "Experimental Features"): NavDirections =
            ToUpsellFrag(upsellSource)
    }

    /**
     * Each read of arguments builds a new Bundle. For example, toUpsell() yields the action
     * toUpsellFrag with upsellSource set to "Experimental Features".
     */
    private data class ToUpsellFrag(val upsellSource: String = "Experimental Features") :
        NavDirections {

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("upsellSource", upsellSource)
            return result
        }

        override val actionId: Int get() {
            return R.id.toUpsellFrag
        }
    }
}
