/*
 * Decodes a reply whose JSON "data" array becomes additionalWaypoints, kept beside its total
 * count.
 */
package com.pridetix.geocaching.intro.network.api.waypoints

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdditionalWaypointsForCache(
    @SerialName("data")
    val additionalWaypoints: List<AdditionalWaypoint>,
    val total: Int
)
