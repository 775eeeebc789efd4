/*
 * Carries the caller's own state for one geocache; absent nullable fields decode as null, but
 * favorited and isUnlocked have no default and must be present.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

@Serializable
data class SerializableGeocacheCallerSpecificData(
    val found: String? = null,
    val dnf: String? = null,
    val willAttendDate: String? = null,
    val userCorrectedCoordinates: Coordinate? = null,
    val favorited: Boolean,
    val isUnlocked: Boolean,
    val geocacheNote: SerializableGeocacheNote? = null,
)
