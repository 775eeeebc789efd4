package com.pridetix.geocaching.intro.types

import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.tan

/**
 * Identifies one map tile by column, row, zoom level and map type; two tiles are equal only when
 * all four match.
 */
class MapTile(val x: Int, val y: Int, val zoom: Int, val type: Int) {

    /**
     * Builds the tile that contains latLng at this zoom, using Web Mercator tiling.
     */
    constructor(latLng: LatLng, zoom: Int, mapType: Int) : this(
        tileXOf(latLng.longitude, zoom),
        tileYOf(latLng.latitude, zoom), zoom, mapType
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapTile) return false

        if (x != other.x) return false
        if (y != other.y) return false
        if (zoom != other.zoom) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Uses the same four fields as equals, so equal tiles always hash alike.
     */
    override fun hashCode(): Int {
        var result = x
        result = 31 * result + y
        result = 31 * result + zoom
        result = 31 * result + type
        return result
    }

    override fun toString(): String = "$x.$y.$zoom.$type"

    companion object {
        /**
         * Converts a longitude to a tile column at the given [zoom] level.
         */
        private fun tileXOf(longitude: Double, zoom: Int): Int {
            // A zoom level has 2^zoom columns. Zoom 2 with longitude 0 gives (180/360)*4 = 2.
            val n = 1 shl zoom
            return ((((longitude + 180) / 360) * n))
                .toInt()
        }

        /**
         * Converts a latitude to a tile number given a map's zoom value.
         *
         * @param latitude The latitude to convert
         * @return The tile row of the latitude's Mercator projection
         */
        private fun tileYOf(latitude: Double, zoom: Int): Int {
            val n = (1 shl zoom).toDouble()
            // Rows grow southward. Latitude 0 gives ln(1) = 0, so the row is n/2, which is row 2
            // at zoom 2.
            return (((1 - ln(tan(latitude * PI / 180) + 1 / cos(latitude * PI / 180)) / PI) / 2) * n)
                .toInt()
        }
    }
}
