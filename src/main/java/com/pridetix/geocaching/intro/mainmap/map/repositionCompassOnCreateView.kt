package com.pridetix.geocaching.intro.mainmap.map

/**
 * Repositions the map compass for the given [position].
 */
fun GoogleMapFragment.repositionCompassOnCreateView(position: Int) {
    // Passes position through unchanged to repositionCompass.
    repositionCompass(position)
}
