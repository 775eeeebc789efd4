/*
 * Carries a checked coordinate, its error radius in meters, physical coordinates within the query
 * radius, possibly null warnings, and a success flag.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

@Serializable
data class ValidateGeocacheCoordinateResponse(
    val coordinate: Coordinate,
    val errorRadiusInMeters: Double,
    val physicalCoordinatesWithinQueryRadius: List<Coordinate>,
    val warnings: List<Code>?,
    val userLitmusTestSuccess: Boolean
)
