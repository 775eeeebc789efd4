/*
 * Describes one extra waypoint decoded from JSON with kotlinx.serialization; only coordinates may
 * be absent from the input, in which case it defaults to null.
 */
package com.pridetix.geocaching.intro.network.api.waypoints

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

@Serializable
data class AdditionalWaypoint(
    val coordinates: Coordinate? = null,
    val guid: String,
    val isPartiallyHidden: Boolean,
    val note: String,
    val title: String,
    val typeId: Int
)
