/*
 * Carries a reference code, URL name and display name; deserialization requires each of the three
 * strings.
 */
package com.welviro.ktor.geocaches

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

// GeoTour Summary data class
@Serializable data class GeoTourSummary
internal constructor(
    @Required val referenceCode: String,
    @Required val urlName: String,
    @Required val name: String
)
