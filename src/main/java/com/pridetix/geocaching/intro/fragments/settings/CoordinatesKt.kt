/*
 * Turns a LatLng into a single display string by formatting latitude and longitude separately
 * through ConversionUtils.formatCoordinatePart.
 */
package com.pridetix.geocaching.intro.fragments.settings

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.util.ConversionUtils

/**
 * Public entry point that delegates to the private formatter.
 */
fun formatCoordinates(ctx: Context, latLng: LatLng) = formatLatLng(ctx, latLng)

private fun formatLatLng(ctx: Context, latLng: LatLng): String {
    val latitude = ConversionUtils.formatCoordinatePart(ctx, latLng.latitude, "lat")
    val longitude = ConversionUtils.formatCoordinatePart(ctx, latLng.longitude, "lon")
    // The two parts are joined by four spaces.
    return "$latitude    $longitude"
}
