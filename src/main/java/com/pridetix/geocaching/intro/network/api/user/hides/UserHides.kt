/*
 * Serializable result holding two lists, each with its own total. The caches list is read from the
 * JSON key "geocaches".
 */
package com.pridetix.geocaching.intro.network.api.user.hides

import com.pridetix.geocaching.intro.database.profile.UserAdventure
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserHides(
    @SerialName("geocaches")
    val caches: List<LiteGeocacheOrdered>,
    val adventures: List<UserAdventure>,
    val total: Int,
    val adventuresTotal: Int
)
