/*
 * Hands the main activity's menu-close helper a deferred navigation from the map screen to the
 * filters navigation graph.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.util.navigateToDirection

suspend fun MapLibreFragment.navigateFromPrimaryMenuItem() {
    (requireActivity() as MainActivity).waitForMenuClose { navigateToPrimaryDestination() }
}

private fun MapLibreFragment.navigateToPrimaryDestination() {
    navigateToDirection(MapNavDirections.toFiltersNavGraph())
}
