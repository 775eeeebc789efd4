/*
 * Helpers for location code: a point pair counts as close when isCloseEnough accepts their
 * spherical distance in meters, and logScreenView does nothing.
 */
package com.pridetix.geocaching.intro.location

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import geo.isCloseEnough
import kotlin.Pair

fun Pair<LatLng, LatLng>.isWithinThreshold() = isCloseEnough(
        SphericalUtil.computeDistanceBetween(first, second)
)

fun Context.logScreenView(enable: Boolean, screenName: String)
{
}
