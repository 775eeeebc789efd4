/*
 * Joins Bootstrap and DigitalTreasureCampaignContract into one Campaign type, adding only an empty
 * companion object.
 */
package com.pridetix.geocaching.intro.campaigns

import com.welviro.ktor.campaign.Bootstrap
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignContract

interface Campaign : Bootstrap, DigitalTreasureCampaignContract {
    companion object
}
