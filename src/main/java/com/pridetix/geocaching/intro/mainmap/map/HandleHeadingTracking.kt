/*
 * Calls W on the map once per enabled request, then clears the shared heading-tracking flag.
 */
package com.pridetix.geocaching.intro.mainmap.map

import org.maplibre.android.maps.o_2

private suspend fun MapLibreFragment.handleHeadingTracking(
    map: o_2,
    enabled: Boolean
) {
    if (enabled) {
        map.W()
        sharedMapViewModel.headingTracking.value = false
    }
}
