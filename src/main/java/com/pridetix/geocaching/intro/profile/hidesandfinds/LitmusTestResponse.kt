/*
 * Serializable result of a coordinate check: error radius in meters, physical coordinates inside
 * the query radius, optional warnings, and the user's success flag.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

@Serializable
data class LitmusTestResponse(
    val errorRadiusInMeters: Double,
    val physicalCoordinatesWithinQueryRadius: List<Coordinate>,
    val warnings: List<Code>?,
    val userLitmusTestSuccess: Boolean
)
