/*
 * Serializable holder for one named set, its completion flag and its DigitalTreasure list.
 */
package com.pridetix.geocaching.intro.network.api.campaigns

import kotlinx.serialization.Serializable

@Serializable
data class CampaignSet(
    val setId: Int,
    val name: String,
    val isComplete: Boolean,
    val treasures: List<DigitalTreasure>
)
