package com.pridetix.geocaching.intro.network.api.user

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

/**
 * The username and coordinates are required; a short bio left null is not sent (defaults are not
 * encoded). Coordinates use the geocaches Coordinate type, not HomeCoordinate.
 */
@Serializable
data class UpdateUserBody(
    val username: String,
    val shortBio: String? = null,
    val homeCoordinates: Coordinate
)
