package com.pridetix.geocaching.intro.util

import android.content.res.Resources
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.roundToInt

/**
 * Scales by densityDpi / 160. For example, 10dp at 480 dpi gives 30 before rounding.
 */
fun dpToPx(dp: Float) = (dp * (Resources.getSystem().displayMetrics.densityDpi / 160f)).roundToInt()

fun zoomForBounds(
    widthPx: Float,
    bounds: LatLngBounds,
): Double {
    // Get the zoom for a one tile map

    if (widthPx <= 0) {
        return 13.0
    }

    val northEast = bounds.northeast
    val southWest = bounds.southwest

    fun mercatorY(lat: Double): Double {
        return (ln((1 + sin(Math.toRadians(lat))) / (1 - sin(Math.toRadians(lat)))) / 2).coerceIn(
            -Math.PI,
            Math.PI
        ).times(0.5)
    }

    val latFraction = (mercatorY(northEast.latitude) - mercatorY(southWest.latitude)) / Math.PI
    var lngDiff = northEast.longitude - southWest.longitude
    // This handles bounds that cross the antimeridian. SW 170 and NE 10 give -160 + 360 = 200.
    lngDiff = if (lngDiff < 0) lngDiff + 360 else lngDiff
    val lngFraction = lngDiff / 360


    val oneTileRatio = sqrt(latFraction * latFraction + lngFraction * lngFraction)
    val oneTileTotalPixels = oneTileRatio * 256

    // Takes log2 of width over pixels at zoom 0. For example, 1024 / 32 gives zoom 5.
    val zoom = ln(widthPx / oneTileTotalPixels) / ln(2.0)

    return zoom
}

/**
 * A third of [count] (integer division), the share of the sorted pins the map treats as its top
 * pins; 7 gives 2.
 */
fun scaledCount(count: Int): Int = count / 3
