/*
 * Serializable GeoTour summary holding reference code, URL name and name.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

@Serializable
data class GeoTourSummary(
    val referenceCode: String,
    val urlName: String,
    val name: String
)
