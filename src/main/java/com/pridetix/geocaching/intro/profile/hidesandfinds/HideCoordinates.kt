package com.pridetix.geocaching.intro.profile.hidesandfinds

import java.util.Date

/**
 * A coordinate that the user collected for a hide (the coordinate collector), as the collected
 * coordinates list shows it. The dates are null when the server's text doesn't parse.
 */
data class HideCoordinates(
    val id: Int,
    val accountId: Int?,
    val latitude: Double,
    val longitude: Double,
    val accuracyInMeters: Double,
    val sampleCount: Int,
    val name: String?,
    val notes: String?,
    val localDateCollected: Date?,
    val createdDateTimeUTC: Date?,
    val lastModifiedDateTimeUTC: Date?,
)
