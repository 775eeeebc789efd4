/*
 * Holds one user waypoint as a kotlinx serialization record, keeping its dates as raw strings and
 * its position as a Coordinate.
 */
package com.pridetix.geocaching.intro.network.api.lists

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

/**
 * Only datePostedUtc and coordinates have no default, so decoding fails without them; any other
 * missing field falls back to 0, false or null.
 */
@Serializable
data class UserWaypoint(
        val id: Int = 0,
        val datePostedUtc: String,
        val dateLastUpdatedUtc: String? = null,
        val associatedAdditionalWaypoint: String? = null,
        val description: String? = null,
        val title: String? = null,
        val accountId: Int = 0,
        val isCorrectedCoordinate: Boolean = false,
        val isActive: Boolean = false,
        val coordinates: Coordinate,
        val isUserCompleted: Boolean = false,
        val geocacheCode: String? = null
)
