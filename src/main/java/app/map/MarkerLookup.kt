/*
 * Linear lookups over a layer's marker maps, matching by marker title or by geocache reference
 * code.
 */
package app.map

import com.google.android.gms.maps.model.Marker
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData

/**
 * Shared utility for finding map items by marker.
 */
fun <T> Map<Marker, T>.findValueByMarkerTitle(markerTitle: String): T? {
    // Returns the first match in iteration order, or null if none.
    return entries.find { it.key.title == markerTitle }?.value
}

fun Map<LiteGeocacheData, Marker>.findMarkerByItemRef(itemRef: String): Marker? {
    val data = keys.find { it.liteGeocache.refCode == itemRef }
    return data?.let { d -> this[d] }
}
