/*
 * Returns the first pin whose code equals the selection's downloading value, or null when the
 * selection is null or nothing matches.
 */
package com.pridetix.geocaching.intro.mainmap.map

import app.map.pins.Pinnable
import pins.codeOf
import app.state.CacheDownloader

internal fun selectedMainMapPinnable(selection: CacheDownloader.Destination?, pins: List<Pinnable>): Pinnable? {
    return pins.firstOrNull { pin -> selection != null && pin.codeOf() == selection.downloading }
}
