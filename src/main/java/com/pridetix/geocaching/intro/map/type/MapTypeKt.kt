/*
 * Adds MapType helpers: one flags both trails variants, the other maps googleType 1 to 4 onto
 * Compose map types, defaulting to NORMAL.
 */
package com.pridetix.geocaching.intro.map.type

import com.google.maps.android.compose.MapType as GoogleMapType

val MapType.isTrailsType: Boolean
    get() = this == MapType.TRAILS || this == MapType.TRAILS_STAGING

fun MapType.toGoogleMapType(): GoogleMapType = when (this.googleType) {
    1 -> GoogleMapType.NORMAL
    2 -> GoogleMapType.SATELLITE
    3 -> GoogleMapType.TERRAIN
    4 -> GoogleMapType.HYBRID
    else -> GoogleMapType.NORMAL
}
