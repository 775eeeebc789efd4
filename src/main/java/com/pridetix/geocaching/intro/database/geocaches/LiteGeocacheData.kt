/*
 * Query result combining a cache's columns, its user data columns prefixed user_, and a nullable
 * draftGuid.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.Embedded

data class LiteGeocacheData(
    @Embedded val liteGeocache: LiteGeocacheEntity,
    @Embedded(prefix = "user_") val geocacheUserDataEntity: UserGeocacheDataEntity,
    val draftGuid: String?,
)
