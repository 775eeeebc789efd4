/*
 * Moves the map camera to the update the view model computes, if there is one.
 */
package com.pridetix.geocaching.intro.mainmap.map

import org.maplibre.android.maps.MapLibreMap

internal suspend fun MapLibreFragment.applyCameraUpdate(map: MapLibreMap) {
    val update = mapViewModel.computeCameraUpdate()
    update?.let { map.moveCamera(it) }
}
