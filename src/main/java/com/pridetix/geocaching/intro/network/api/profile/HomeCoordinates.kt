/*
 * Serializable latitude and longitude pair of doubles; no range checks are made on either value.
 */
package com.pridetix.geocaching.intro.network.api.profile

import kotlinx.serialization.Serializable

@Serializable
data class HomeCoordinates(
    val latitude: Double,
    val longitude: Double
)
