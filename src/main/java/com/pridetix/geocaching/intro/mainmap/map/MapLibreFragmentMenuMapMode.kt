package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.util.navigateToDirection

suspend fun MapLibreFragment.navigateFromMapModeMenuItem() {
    (requireActivity() as MainActivity).performNavigation { navigateToMapModeTarget() }
}

private fun MapLibreFragment.navigateToMapModeTarget() {
    when {
        // Search starts from the map when the shared view model says so; otherwise the search
        // landing screen opens.
        sharedMapViewModel.shouldSearchFromMap() ->
            navigateToDirection(MapFragmentDirections.toSearchFromMap())

        else -> navigateToDirection(MapFragmentDirections.toSearchLanding())
    }
}
