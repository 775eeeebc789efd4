/*
 * Wraps either a marketing campaign entity or a Digital Treasure campaign entity as one type that
 * a caller can branch on.
 */
package com.pridetix.geocaching.intro.profile

import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignEntity
import com.pridetix.geocaching.intro.database.marketing.MarketingCampaignEntity

/**
 * Sealed, so an exhaustive when needs only these two cases.
 */
sealed class CampaignDestination {
    /**
     * See [MarketingCampaignEntity]
     */
    class DatabaseCampaign(val campaign: MarketingCampaignEntity) : CampaignDestination()

    /**
     * A Digital Treasure campaign
     */
    class DigitalTreasureCampaign(val campaign: DigitalTreasureCampaignEntity) : CampaignDestination() {

    }
}
