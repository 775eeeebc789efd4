package com.pridetix.geocaching.intro.network.api.lists

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

/**
 *  Data about a geocache that is specific to the calling user
 */
@Serializable
data class CallerSpecificData(
    val found: String? = null,
    val dnf: String? = null,
    val willAttendDate: String? = null,
    val userCorrectedCoordinates: Coordinate? = null,
    val favorited: Boolean = false,
    /**
     * Optional user note data for a geocache.
     */
    val geocacheNote: GeocacheNote? = null,
    val isUnlocked: Boolean = false,
)
