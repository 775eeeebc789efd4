/*
 * Chooses a search screen from the shared view model's experimental flag and navigates to it
 * through the main activity.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.util.navigateToDirection

suspend fun GoogleMapFragment.navigateByPreference() {
    (requireActivity() as MainActivity)
        .G3 {
            val experimentalSearch = sharedMapViewModel
                .isExperimentalEnabled

            // When true, it opens omni search; when false, the search landing screen.
            if (experimentalSearch) {
                navigateToDirection(GoogleMapFragmentDirections.toOmniSearch())
            } else {
                navigateToDirection(GoogleMapFragmentDirections.toSearchLanding())
            }
        }
}
