/*
 * Serializable request body that carries a sort code, a skip/take paging window and the caller's
 * coordinate.
 */
package com.pridetix.geocaching.intro.network.api.user.hides

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

@Serializable
internal data class UnpublishedHidesPostParams(
    val sort: Int,
    val skip: Int,
    val take: Int,
    val callingUserLocation: Coordinate,
)
