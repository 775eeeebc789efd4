/*
 * Serializable pair of integer campaign and treasure identifiers.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

@Serializable
data class DigitalTreasureSummary(
    val campaignId: Int,
    val treasureId: Int
)
