/*
 * Builds the list of map tiles around one location for every zoom level from 2 to 17. For each
 * zoom, boundsFor turns a zoom-dependent distance into a square lat/lng box centred on the
 * location. collectTiles then converts the box's corners into tile coordinates and enumerates
 * every tile between them. Boxes that cross the 180th meridian are split in two before that
 * enumeration. tilesForAsync runs this per zoom on the Default dispatcher and concatenates the
 * results in zoom order.
 */
package com.pridetix.geocaching.intro.map.tiles

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.types.MapTile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.pow
import kotlin.math.sqrt

class LatLngBoundsTileSelector(val mapType: MapType) {
    companion object {
        /**
         * Offsetting by d·√2 along headings 45 and −135 puts the corners roughly d metres north
         * and east, and d metres south and west, of the location; at zoom 15, d = 900, so each
         * diagonal is about 1273 m. Latitudes are clamped to ±85 degrees.
         */
        private fun boundsFor(
            location: LatLng,
            zoom: Int,
        ): LatLngBounds {
            // point to display on edge of map
            val displayPoint =
                SphericalUtil.computeOffset(
                    location,
                    sqrt(2.0 * distanceForZoom(zoom).pow(2.0)),
                    45.0,
                )
            // Clamp to max latitude
            val clampedNe =
                if (displayPoint.latitude > 85.0) {
                    LatLng(85.0, displayPoint.longitude)
                } else {
                    displayPoint
                }
            // point to display on opposite edge of map
            val displayPointSw =
                SphericalUtil.computeOffset(
                    location,
                    sqrt(2.0 * distanceForZoom(zoom).pow(2.0)),
                    -135.0,
                )
            // Clamp to max latitude
            val clampedSw =
                if (displayPointSw.latitude < -85.0) {
                    LatLng(-85.0, displayPointSw.longitude)
                } else {
                    displayPointSw
                }

            return LatLngBounds
                .Builder()
                .include(clampedNe)
                .include(clampedSw)
                .build()
        }

        /**
         * Zooms 2–14 share 2700 m, and each step from 15 to 17 divides the distance by three; any
         * other zoom gives 0, which collapses the box to the location itself.
         */
        private fun distanceForZoom(zoom: Int): Double =
            when (zoom) {
                2,
                3,
                4,
                5,
                6,
                7,
                8,
                9,
                10,
                11,
                12,
                13,
                14,
                -> 2700.0
                15 -> 900.0
                16 -> 300.0
                17 -> 100.0
                else -> 0.0
            }

        private fun collectTiles(
            bounds: LatLngBounds,
            forZoom: Int,
            type: MapType,
        ): List<MapTile> {
            val result = mutableListOf<MapTile>()

            // Handle special case where bounds wrap the 180 line.
            if (bounds.southwest.longitude > 0 &&
                bounds.northeast.longitude < 0
            ) {
                // Split longitude at plus-minus 180
                val wBounds =
                    LatLngBounds
                        .Builder()
                        .include(bounds.southwest)
                        .include(LatLng(bounds.northeast.latitude, 179.99999))
                        .build()
                val eBounds =
                    LatLngBounds
                        .Builder()
                        .include(bounds.northeast)
                        .include(LatLng(bounds.southwest.latitude, -179.99999))
                        .build()
                // Recurse the two bounds...
                result +=
                    collectTiles(wBounds, forZoom, type) +
                    collectTiles(
                        eBounds,
                        forZoom,
                        type,
                    )

                return result
            }

            // Find the tile for the top-left corner
            val topLeft =
                MapTile(
                    LatLng(
                        bounds.northeast.latitude,
                        bounds.southwest.longitude,
                    ),
                    forZoom,
                    type.id,
                )
            // Find the tile for the bottom-right corner
            val bottomRight =
                MapTile(
                    LatLng(
                        bounds.southwest.latitude,
                        bounds.northeast.longitude,
                    ),
                    forZoom,
                    type.id,
                )

            // Visit all x and y in range (inclusive both ends) and add their tiles to the list
            for (x in topLeft.x..bottomRight.x) {
                // Both ranges are inclusive; if a start exceeds its end, the range is empty and
                // that box contributes no tiles.
                for (y in topLeft.y..bottomRight.y) {
                    result.add(MapTile(x, y, forZoom, type.id))
                }
            }

            return result
        }
    }

    private val zoomRange = 2..17

    /**
     * Suspends while the work runs on Dispatchers.Default; the returned list holds tiles for all
     * 16 zoom levels, lowest zoom first.
     */
    suspend fun tilesForAsync(location: LatLng): List<MapTile> =
        withContext(Dispatchers.Default) {
            zoomRange.flatMap { zoom ->
                collectTiles(boundsFor(location, zoom), zoom, mapType)
            }
        }
}
