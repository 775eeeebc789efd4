/*
 * Serializable waypoint record in which every field has a default, so decoding accepts missing
 * keys: the text fields and coordinates become null and typeId becomes 0.
 */
package com.pridetix.geocaching.intro.network.api.lists

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

@Serializable
data class AdditionalWaypoint(
    val title: String? = null,

    val guid: String? = null,

    val note: String? = null,

    val coordinates: Coordinate? = null,

    val typeId: Int = 0,

    /**
     * false by default
     */
    val isPartiallyHidden: Boolean = false,

)
