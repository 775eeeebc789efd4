package com.pridetix.geocaching.intro.network.api.user

import kotlinx.serialization.Serializable

/**
 * Latitude and longitude are Ints, so fractional degrees cannot be carried.
 */
@Serializable
data class HomeCoordinate(
    val latitude: Int,
    val longitude: Int
)
