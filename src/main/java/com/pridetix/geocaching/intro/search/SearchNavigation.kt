/*
 * Wraps the four search navigation actions behind companion factory functions, so callers get only
 * NavDirections and cannot construct the private action classes. Each action pairs a navigation
 * action id with an argument Bundle whose keys must match the argument names the target
 * destination reads. Three actions also carry a deep-link flag under a shared key, while the
 * location action carries only its code.
 */
package com.pridetix.geocaching.intro.search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

/**
 * Navigation actions from the search landing screen to the individual search screens.
 */
class SearchNavigation private constructor() {
    /**
     * Every parameter has a default, so a bare call sends a null code and a false deep-link flag.
     */
    companion object {
        fun geocacheDestination(
            gcCode: String? = null,
            isFromDeepLink: Boolean = false
        ): NavDirections =
            ToGeocacheSearchActivity(gcCode, isFromDeepLink)

        fun geotourDestination(
            geotourCode: String? = null,
            isFromDeepLink: Boolean = false
        ): NavDirections = ToGeotourSearchActivity(geotourCode, isFromDeepLink)

        fun trackableDestination(
            trackableCode: String? = null,
            isFromDeepLink: Boolean = false
        ): NavDirections = ToTrackableSearchActivity(trackableCode, isFromDeepLink)

        fun locationDestination(locationCode: String? = null): NavDirections =
            ToLocationSearchActivity(locationCode)
    }

    private data class ToGeocacheSearchActivity(
        val gcCode: String? = null,
        val SearchLandingFragmentIsFromDeepLink: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.toGeocacheSearchActivity
        /**
         * A custom getter builds a new Bundle on each read, so changes made to one returned Bundle
         * do not affect later reads.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("gcCode", gcCode)
                // The key contains a dot while the property name does not; the destination must
                // read this exact string.
                putBoolean("SearchLandingFragment.IsFromDeepLink", SearchLandingFragmentIsFromDeepLink)
            }
    }

    private data class ToGeotourSearchActivity(
        val geotourCode: String? = null,
        val SearchLandingFragmentIsFromDeepLink: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.toGeotourSearchActivity
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("geotourCode", geotourCode)
                putBoolean("SearchLandingFragment.IsFromDeepLink", SearchLandingFragmentIsFromDeepLink)
            }
    }

    private data class ToTrackableSearchActivity(
        val trackableCode: String? = null,
        val SearchLandingFragmentIsFromDeepLink: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.toTrackableSearchActivity
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("trackableCode", trackableCode)
                putBoolean("SearchLandingFragment.IsFromDeepLink", SearchLandingFragmentIsFromDeepLink)
            }
    }

    /**
     * No deep-link flag here, so the destination gets only the location code.
     */
    private data class ToLocationSearchActivity(
        val locationCode: String? = null,
    ) : NavDirections {
        override val actionId: Int = R.id.toLocationSearchActivity
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("locationCode", locationCode)
            }
    }
}
