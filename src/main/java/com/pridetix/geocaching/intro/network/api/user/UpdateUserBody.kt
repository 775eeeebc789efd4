package com.pridetix.geocaching.intro.network.api.user

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

/**
 * All three fields are required and non-null; coordinates use the geocaches Coordinate type, not
 * HomeCoordinate.
 */
@Serializable
data class UpdateUserBody(
    val username: String,
    val shortBio: String,
    val homeCoordinates: Coordinate
)
