/*
 * Serializable record of a user's waypoint on a geocache, holding ids, a Coordinate, UTC dates
 * kept as raw strings, and status flags.
 */
package com.pridetix.geocaching.intro.network.api.waypoints

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

/**
 * Fields without defaults must appear in the input or decoding fails, while nullable fields
 * default to null when absent.
 */
@Serializable
data class UserCacheWaypoint(
    val accountId: Int,
    val associatedAdditionalWaypoint: String? = null,
    val coordinates: Coordinate,
    val dateLastUpdatedUtc: String? = null,
    val datePostedUtc: String,
    val description: String? = null,
    val geocacheCode: String,
    val id: Int,
    val isActive: Boolean,
    val isCorrectedCoordinate: Boolean,
    val isUserCompleted: Boolean,
    val title: String? = null
)
