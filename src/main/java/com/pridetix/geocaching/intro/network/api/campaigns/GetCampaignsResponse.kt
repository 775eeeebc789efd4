/*
 * Decodes a campaigns response into marketing and digital-treasure lists; both keys are required,
 * having no defaults.
 */
package com.pridetix.geocaching.intro.network.api.campaigns

import kotlinx.serialization.Serializable

@Serializable
data class GetCampaignsResponse(
    val marketingCampaigns: List<MarketingCampaign>,
    val digitalTreasureCampaigns: List<DigitalTreasureCampaign>
)
