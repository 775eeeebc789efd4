/*
 * Calls sendFirebaseEvents, loads items for the mode at the map's current camera converted through
 * toGoogleCamera, then refreshes the menu.
 */
package com.pridetix.geocaching.intro.mainmap.map

import geo.toGoogleCamera
import org.maplibre.android.maps.o_2

private suspend fun MapLibreFragment.loadMapForMode(map: o_2, mode: MapMode) {
    sharedMapViewModel.sendFirebaseEvents()
    sharedMapViewModel.loadMapItems(mode, map.l().toGoogleCamera())
    activity?.invalidateOptionsMenu()
}
