/*
 * Wraps the map's visible bounds when they are known, or Unknown otherwise.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.google.android.gms.maps.model.LatLngBounds

sealed class MapBoundsResult {
    data class Success(val bounds: LatLngBounds) : MapBoundsResult()

    data object Unknown : MapBoundsResult()
}
