/*
 * Delays onReady past map readiness until full loading: when the map is ready, it registers a
 * MapLoadedCallback that hands the map to onReady.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

class MapReadyCallback(private val onReady: (GoogleMap) -> Unit) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        map.setOnMapLoadedCallback(MapLoadedCallback(map,onReady))
    }
}
