package com.pridetix.geocaching.intro.mainmap.map

import androidx.annotation.MainThread
import app.map.pins.MapPin

// tell the map fragment to render pins and refresh the menu
@MainThread
internal fun NewMapFragment.renderPinsAndRefreshMenu(mapPins: List<MapPin>) {
    // requireActivity() below throws IllegalStateException if the fragment is no longer attached.
    render(mapPins)
    // triggers onPrepareMenu()
    requireActivity().invalidateOptionsMenu()
}
