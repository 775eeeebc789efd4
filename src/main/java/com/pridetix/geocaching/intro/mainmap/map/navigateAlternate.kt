/*
 * Navigates from the map to the geocache list screen through the main activity.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.util.navigateToDirection

/**
 * Throws unless the fragment is attached to a MainActivity.
 */
suspend fun GoogleMapFragment.navigateAlternate() {
    (requireActivity() as MainActivity)
        .G3 {
            navigateToDirection(GoogleMapFragmentDirections.toGeocacheListFragment())
        }
}
