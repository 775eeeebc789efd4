/*
 * Keeps only the pins whose location lies inside the viewport bounds; a viewport that is not a
 * Success result gives an empty list.
 */
package com.pridetix.geocaching.intro.mainmap.map

import app.map.pins.MapPin

internal fun filterPinsInViewport(
    items: List<MapPin>,
    viewport: MapBoundsResult
): List<MapPin> {
    val bounds = (viewport as? MapBoundsResult.Success)?.bounds
    val inViewport = items.filter { pin ->
        bounds?.contains(pin.location) == true
    }
    inViewport.size
    bounds.toString()
    return inViewport
}
