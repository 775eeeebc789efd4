/*
 * Holds one decoded page of a user's finds together with the two totals sent beside it.
 */
package com.pridetix.geocaching.intro.network.api.user.finds

import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserFinds(
    @SerialName("data")
    val caches: List<LiteGeocache>,
    val totalAdventures: Int,
    val total: Int
)
