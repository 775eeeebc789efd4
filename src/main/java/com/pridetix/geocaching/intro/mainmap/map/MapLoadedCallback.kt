/*
 * Hands the map to a callback once it has finished loading, then clears the map's loaded callback
 * so the callback does not run again on a later load event.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback

class MapLoadedCallback(private val gMap: GoogleMap, private val onLoaded: (GoogleMap) -> Unit) : OnMapLoadedCallback {
    override fun onMapLoaded() {
        onLoaded(gMap)
        gMap.setOnMapLoadedCallback(null)
    }
}
