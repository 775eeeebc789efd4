/*
 * Pairs a total count with a list of CollectedCoordinatesData records; both fields are required
 * when decoding.
 */
package com.pridetix.geocaching.intro.network.api.user.hides

import kotlinx.serialization.Serializable

@Serializable
internal data class CollectedCoordinatesResponse(
    val total: Int,
    val data: List<CollectedCoordinatesData>,
)
