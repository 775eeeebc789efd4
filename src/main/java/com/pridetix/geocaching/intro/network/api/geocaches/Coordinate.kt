/*
 * Serializable latitude/longitude pair that converts into the GeocacheListItem Coordinates type.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import com.welviro.api.type.GeocacheListItem
import kotlinx.serialization.Serializable

@Serializable
data class Coordinate(
    val latitude: Double,
    val longitude: Double
) {

    fun toGeocacheCoordinates(): GeocacheListItem.Coordinates {
        // Arguments are positional, so latitude must stay before longitude.
        return GeocacheListItem.Coordinates(
            latitude,
            longitude
        )
    }
}
