/*
 * Holds a response whose JSON "data" array becomes caches, next to an integer total; both are
 * required because neither has a default.
 */
package com.pridetix.geocaching.intro.network.api.user.hides

import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserHidesFindsResponse(
    @SerialName("data")
    val caches: List<LiteGeocache>,
    val total: Int
)
