/*
 * Forwards a map type and map to applyMapType, which takes them in the opposite order.
 */
package com.pridetix.geocaching.intro.navigationmap

import com.google.android.gms.maps.GoogleMap
import com.pridetix.geocaching.intro.map.type.MapType

suspend fun NavigationMapActivity2.applyMapTypeOnMapReady(
    it: MapType,
    map: GoogleMap
) {
    applyMapType(map, it)
}
