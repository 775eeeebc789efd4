/*
 * Turns each of the three swivel modes into a different integer argument for the same p().K call
 * on the map.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.views.MapSwiveler
import org.maplibre.android.maps.o_2

private suspend fun MapLibreFragment.applySwivelMode(
    map: o_2,
    mode: MapSwiveler.Mode
) {
    // Each call makes exactly one K call.
    when (mode) {
        MapSwiveler.Mode.DEFAULT_CROSSHAIR -> {
            map.p().K(8)
        }
        MapSwiveler.Mode.CENTERED_ON_USER -> {
            map.p().K(24)
        }
        MapSwiveler.Mode.TRACKING_USER_HEADING -> {
            map.p().K(32)
        }
    }
}
