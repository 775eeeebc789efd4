/*
 * An immutable record of one collected coordinate. Its account, name, notes and local collection
 * date may be null, while the UTC created and modified dates are required.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import java.util.Date

data class UserCollectedCoordinatesData(
    val id: Int,
    val accountId: Int?,
    val latitude: Double,
    val longitude: Double,
    val accuracyInMeters: Double,
    val sampleCount: Int,
    val name: String?,
    val notes: String?,
    val localDateCollected: Date?,
    val createdDateTimeUTC: Date,
    val lastModifiedDateTimeUTC: Date,
)
