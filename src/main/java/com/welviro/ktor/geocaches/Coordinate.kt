/*
 * Holds one latitude and longitude pair; deserialization requires both values to be present.
 */
package com.welviro.ktor.geocaches

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

// Coordinate (lat, lon)
@Serializable data class Coordinate
internal constructor(
    @Required val latitude: Double,
    @Required val longitude: Double
)
