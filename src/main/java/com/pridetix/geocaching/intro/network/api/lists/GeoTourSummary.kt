/*
 * Serializable GeoTour summary; each of its three string fields is required when decoding.
 */
package com.pridetix.geocaching.intro.network.api.lists

import kotlinx.serialization.Serializable

@Serializable
data class GeoTourSummary(
    val referenceCode: String,
    val urlName: String,
    val name: String
)
