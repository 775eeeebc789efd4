/*
 * Bundles the marketing and digital-treasure campaign lists so both can be passed around as a
 * single value.
 */
package com.pridetix.geocaching.intro.campaigns

import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignEntity
import com.pridetix.geocaching.intro.database.marketing.MarketingCampaignEntity

data class CampaignEntities(val marketingCampaigns: List<MarketingCampaignEntity>,
                            val digitalTreasureCampaigns: List<DigitalTreasureCampaignEntity>)
