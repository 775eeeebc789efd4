/*
 * Decodes a reply whose JSON "data" array fills waypoints with UserCacheWaypoint entries, plus
 * total.
 */
package com.pridetix.geocaching.intro.network.api.waypoints

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CacheUserWaypointsResponse(
    @SerialName("data")
    val waypoints: List<UserCacheWaypoint>,
    val total: Int
)
