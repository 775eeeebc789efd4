package com.pridetix.geocaching.intro.types

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

/**
 * A circle on the map: [center] and [radius] in meters. A point is inside when its distance to the
 * center is at most the radius.
 */
class CircleBounds(val center: LatLng, val radius: Double) {

    fun contains(point: LatLng): Boolean =
        SphericalUtil.computeDistanceBetween(center, point) <= radius

    companion object {
        /**
         * Applied as a multiplier, it turns a radius of 1000 into 800.
         */
        const val BOUNDS_CIRCLE_RADIUS_MULTIPLIER = 0.8
    }
}
