/*
 * Updates the pin symbols from the items, using the map view's context, then reports the time to
 * the shared view model.
 */
package com.pridetix.geocaching.intro.mainmap.map

import app.map.pins.MapPin
import org.maplibre.android.maps.d0_2
import org.maplibre.android.plugins.annotation.q_2

private suspend fun MapLibreFragment.refreshPinSymbols(
    symbols: q_2,
    style: d0_2,
    items: List<MapPin>
) {
    val context = binding.mapView.context
    mapViewModel.updateSymbols(
        symbols,
        items,
        style,
        context
    )
    // The value passed is the wall-clock time in milliseconds once the update finishes, not an
    // elapsed interval.
    sharedMapViewModel.recordLoadDuration(System.currentTimeMillis())
}
