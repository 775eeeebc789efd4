/*
 * Maps a display width to the nearest tile size, so 300 is 26 from MED and 137 from LOW and picks
 * MED.
 */
package com.pridetix.geocaching.intro.map.tiles

import kotlin.math.abs

enum class TileConfig(val tileSize: Int, val scale: Int) {
    MED(326, 2),
    LOW(163, 1);

    val pixelSize = scale * 256

    companion object {
        fun findClosest(displayWidth: Int) = values().minByOrNull {
            abs(displayWidth - it.tileSize)
        } ?: LOW
    }
}
