/*
 * Syncs pin symbols only when the shared view model allows pins; the options menu is invalidated
 * either way.
 */
package com.pridetix.geocaching.intro.mainmap.map

import app.map.pins.MapPin
import org.maplibre.android.maps.d0_2
import org.maplibre.android.plugins.annotation.q_2

private suspend fun MapLibreFragment.updatePinSymbols(
    symbols: q_2,
    style: d0_2,
    items: List<MapPin>
) {
    if (sharedMapViewModel.canShowPins()) {
        // requireContext throws when the fragment has no context.
        val context = requireContext()

        mapViewModel.syncSymbols(
            items,
            symbols,
            style,
            context
        )
    }

    activity?.invalidateOptionsMenu()
}
