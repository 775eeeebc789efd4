/*
 * Finds the map tiles that cover an area around one point, for every zoom level from 2 to 17.
 * tilesFor steps through the zooms in order. For each zoom, computeBounds builds bounds whose
 * corners lie a zoom-dependent distance away from the point. collectTiles then turns those bounds
 * into every tile between the northwest and southeast corner tiles. All tiles come out as one
 * Observable stream.
 */
package com.pridetix.geocaching.intro.map.tiles

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.types.MapTile
import rx.Observable
import kotlin.math.pow

/**
 * This class will find the [MapTile]s that are needed to load a viewport around a given point at a given zoom level.
 */
class MapTileLocator(val mapType: MapType) {
    private val zoomRange = 2..17

    companion object {
        private fun computeBounds(latLng: LatLng, zoom: Int): LatLngBounds {
            // largest offset should be offsetForZoom(zoom) * sqrt(2)
            val offset = offsetForZoom(zoom)
            // The square root of offset² × 2 is the diagonal offset × √2; for example, 900 gives
            // about 1272.8 m, which puts the corner about 900 m north and 900 m east.
            val offsetNE = offset.pow(2) * 2

            var maxLatLng = SphericalUtil.computeOffset(latLng, Math.sqrt(offsetNE), 45.0)
            // Latitude is capped at ±85 so that corners near the poles stay within the map's
            // range.
            if (maxLatLng.latitude > 85) {
                // Set this back in bounds.
                maxLatLng = LatLng(85.0, maxLatLng.longitude)
            }

            val offsetSW = offset.pow(2) * 2
            var minLatLng = SphericalUtil.computeOffset(latLng, Math.sqrt(offsetSW), -135.0)
            if (minLatLng.latitude < -85) {
                // Set this back in bounds.
                minLatLng = LatLng(-85.0, minLatLng.longitude)
            }

            // The builder returns the smallest bounds that contain both corners.
            return LatLngBounds.Builder().include(maxLatLng).include(minLatLng).build()
        }

        private fun offsetForZoom(zoom: Int): Double {
            // The values are distances in metres. Any zoom outside 2..17 gets 0, which collapses
            // the bounds to the point itself and so gives a single tile.
            return when (zoom) {
                in 2..14 -> 2700.0
                15 -> 900.0
                16 -> 300.0
                17 -> 100.0
                else -> 0.0
            }
        }

        private fun collectTiles(bounds: LatLngBounds, zoom: Int, mapType: MapType): List<MapTile> {
            val output = ArrayList<MapTile>()
            // A west edge that is east of the east edge means the bounds cross the ±180 meridian.
            // Each half is handled by a recursive call.
            if (bounds.southwest.longitude > 0 && bounds.northeast.longitude < 0) {
                // Spans -180 to +180, we'll break it into 2 ranges to simplify the math
                val boundsWest = LatLngBounds.Builder()
                        .include(bounds.southwest)
                        .include(LatLng(bounds.northeast.latitude, 179.99999)).build()

                val boundsEast = LatLngBounds.Builder()
                        .include(bounds.northeast)
                        .include(LatLng(bounds.southwest.latitude, -179.99999)).build()

                output.addAll(collectTiles(boundsWest, zoom, mapType))
                output.addAll(collectTiles(boundsEast, zoom, mapType))
            } else {
                val nw = MapTile(LatLng(bounds.northeast.latitude, bounds.southwest.longitude), zoom, mapType.id)
                val se = MapTile(LatLng(bounds.southwest.latitude, bounds.northeast.longitude), zoom, mapType.id)

                // The ranges are inclusive and run from the northwest corner tile to the southeast
                // one. If an index of nw exceeded that of se, the range would be empty.
                for (x in nw.x..se.x) {
                    for (y in nw.y..se.y) {
                        output.add(MapTile(x, y, zoom, mapType.id))
                    }
                }
            }
            return output
        }
    }

    /**
     * Each zoom's bounds and tiles are computed synchronously, so the tiles are emitted zoom by
     * zoom in ascending order.
     */
    fun tilesFor(latLng: LatLng): Observable<MapTile> {
        return Observable.from(zoomRange)
                .flatMap { zoom ->
                    Observable.just(computeBounds(latLng, zoom))
                            .map { collectTiles(it, zoom, mapType) }
                            .flatMapIterable { it }
                }
    }
}
