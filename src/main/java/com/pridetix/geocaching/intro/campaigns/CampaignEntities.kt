package com.pridetix.geocaching.intro.campaigns

import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignEntity
import marketing.Campaign

/**
 * Carries both kinds of campaign together as one value, compared by content.
 */
data class CampaignEntities(val marketingCampaigns: List<Campaign>,
                            val digitalTreasureCampaigns: List<DigitalTreasureCampaignEntity>)
