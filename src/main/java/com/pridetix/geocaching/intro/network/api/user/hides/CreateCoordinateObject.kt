/*
 * Serializable record of one collected coordinate sample; SerialName maps guid, lat, lng and
 * localDateCreated to the JSON keys duplicatePreventionGuid, latitude, longitude and
 * localDateCollected.
 */
package com.pridetix.geocaching.intro.network.api.user.hides

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CreateCoordinateObject(
    @SerialName("duplicatePreventionGuid") val guid: String,
    @SerialName("latitude") val lat: Double,
    @SerialName("longitude") val lng: Double,
    val accuracyInMeters: Double,
    val sampleCount: Int,
    val name: String?,
    val notes: String?,
    @SerialName("localDateCollected") val localDateCreated: String?
)
