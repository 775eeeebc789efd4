package com.pridetix.geocaching.intro.statistics

import kotlinx.serialization.Serializable
import query.getGeoClient

/**
 * The dates are optional with null defaults, so JSON without them still decodes. Both helpers use
 * the shared client's Json settings.
 */
@Serializable
data class UserStreak(
    val count: Int,
    val endDate: String? = null,
    val startDate: String? = null
) {
    companion object {
        fun fromJson(json: String): UserStreak = getGeoClient().json().decodeFromString(serializer(), json)
        fun toJson(streak: UserStreak): String = getGeoClient().json().encodeToString(serializer(), streak)
    }
}
