/*
 * Models one collected-coordinates record for kotlinx.serialization, keeping its date fields as
 * unparsed strings.
 */
package com.pridetix.geocaching.intro.network.api.user.hides

import kotlinx.serialization.Serializable

/**
 * Properties with null defaults may be absent when decoding; all the others must be present.
 */
@Serializable
internal data class CollectedCoordinatesData(
    val id: Int,
    val accountId: Int? = null,
    val latitude: Double,
    val longitude: Double,
    val accuracyInMeters: Double,
    val sampleCount: Int,
    val name: String? = null,
    val notes: String? = null,
    val localDateCollected: String? = null,
    val createdDateTimeUTC: String,
    val lastModifiedDateTimeUTC: String,
)
