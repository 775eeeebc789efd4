/*
 * Hands the main activity's menu-close helper a deferred navigation from the map screen to the
 * geocache list fragment.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.util.navigateToDirection

suspend fun MapLibreFragment.navigateFromSecondaryMenuItem() {
    (requireActivity() as MainActivity).waitForMenuClose { navigateToSecondaryDestination() }
}

private fun MapLibreFragment.navigateToSecondaryDestination() {
    navigateToDirection(MapNavDirections.toGeocacheListFragment())
}
