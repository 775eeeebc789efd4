/*
 * Picks the TileConfig closest to the device's screen density, using the context's display
 * metrics.
 */
package com.pridetix.geocaching.intro.map.tiles

import android.content.Context

fun resolve(context: Context): TileConfig {
    val res = context.resources
    val metrics = res.displayMetrics

    return TileConfig.findClosest(metrics.densityDpi)
}
