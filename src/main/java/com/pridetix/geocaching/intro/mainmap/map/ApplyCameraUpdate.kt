package com.pridetix.geocaching.intro.mainmap.map

import org.maplibre.android.maps.o_2

/**
 * Suspends until the view model computes the update, then applies it to map.
 */
private suspend fun MapLibreFragment.applyCameraUpdate(map: o_2) {
    val update = mapViewModel.computeCameraUpdate()
    map.E(update)
}
