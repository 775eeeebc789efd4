/*
 * Serializable waypoint with a posting date, status flags and latitude and longitude as plain
 * doubles.
 */
package com.pridetix.geocaching.intro.network.api.waypoints

import kotlinx.serialization.Serializable

/**
 * No field has a default, so under default Json settings every key, nullable ones included, must
 * be present.
 */
@Serializable
data class UserWaypoint(
    val datePostedUtc: String,
    val associatedAdditionalWaypoint: String?,
    val description: String?,
    val isCorrectedCoordinate: Boolean,
    val isUserCompleted: Boolean,
    val latitude: Double,
    val longitude: Double,

)
