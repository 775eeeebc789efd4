package com.pridetix.geocaching.intro.network.api.user

import kotlinx.serialization.Serializable

/**
 * Latitude and longitude are Doubles, so fractional degrees are carried.
 */
@Serializable
data class HomeCoordinate(
    val latitude: Double,
    val longitude: Double
)
