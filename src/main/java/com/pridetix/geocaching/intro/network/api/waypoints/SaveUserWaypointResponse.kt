/*
 * Holds the decoded reply to saving a user waypoint, with its coordinates held as a nested
 * Coordinate.
 */
package com.pridetix.geocaching.intro.network.api.waypoints

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

/**
 * Properties with a null default may be missing from the JSON; any other property missing makes
 * decoding fail.
 */
@Serializable
data class SaveUserWaypointResponse(
    val id: Int,
    val datePostedUtc: String,
    val dateLastUpdatedUtc: String? = null,
    val associatedAdditionalWaypoint: String? = null,
    val description: String? = null,
    val title: String? = null,
    val accountId: Int,
    val isCorrectedCoordinate: Boolean,
    val isActive: Boolean,
    val coordinates: Coordinate,
    val isUserCompleted: Boolean,
    val geocacheCode: String,
)
