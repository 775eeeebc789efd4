/*
 * Waits on the main activity's menu-close helper, then opens omni search when the shared map view
 * model has experimental mode enabled, otherwise the search landing screen.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.util.navigateToDirection

suspend fun MapLibreFragment.navigateFromMapModeMenuItem() {
    (requireActivity() as MainActivity).waitForMenuClose { navigateToMapModeTarget() }
}

private fun MapLibreFragment.navigateToMapModeTarget() {
    // Only the flag's value at navigation time counts.
    when {
        sharedMapViewModel.isExperimentalEnabled ->
            navigateToDirection(MapFragmentDirections.toOmniSearch())

        else -> navigateToDirection(MapFragmentDirections.toSearchLanding())
    }
}
