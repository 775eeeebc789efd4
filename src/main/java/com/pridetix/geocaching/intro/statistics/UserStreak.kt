/*
 * Serializable streak record with a count and optional date strings; the companion encodes it to
 * JSON and decodes it back through geoClient's Json instance.
 */
package com.pridetix.geocaching.intro.statistics

import kotlinx.serialization.Serializable
import com.welviro.ktor.geoClient

@Serializable
data class UserStreak(
    val count: Int,
    val endDate: String? = null,
    val startDate: String? = null
) {
    companion object {
        fun fromJson(json: String): UserStreak = geoClient.json.decodeFromString(serializer(), json)
        fun toJson(streak: UserStreak): String = geoClient.json.encodeToString(serializer(), streak)
    }
}
