/*
 * Holds one digital-treasure campaign as decoded from JSON, with its levels and completion
 * souvenirs.
 */
package com.pridetix.geocaching.intro.network.api.campaigns

import kotlinx.serialization.Serializable

/**
 * Dates stay unparsed strings; startDateUtc is required, and absent optional dates decode to null.
 */
@Serializable
data class DigitalTreasureCampaign(
    val campaignId: Int,
    val campaignLevelUnlocked: Int,
    val completionSouvenirs: List<CompletionSouvenir>,
    val endDateUtc: String? = null,
    val graceEndDateUtc: String? = null,
    val levels: List<CampaignLevel>,
    val ordinal: Int,
    val postEndDateUtc: String? = null,
    val preStartDateUtc: String? = null,
    val startDateUtc: String
)
