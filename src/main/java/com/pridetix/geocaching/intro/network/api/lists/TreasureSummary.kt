/*
 * Serializable campaign and treasure id pair; missing ids decode as 0.
 */
package com.pridetix.geocaching.intro.network.api.lists

import kotlinx.serialization.Serializable

@Serializable
data class TreasureSummary(
    val campaignId: Int = 0,
    val treasureId: Int = 0
)
