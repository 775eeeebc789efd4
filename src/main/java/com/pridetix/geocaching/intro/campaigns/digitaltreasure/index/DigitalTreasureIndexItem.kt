/*
 * Wraps one campaign treasure as a row of the index list.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.index

import com.pridetix.geocaching.intro.campaigns.digitaltreasure.CampaignTreasures

data class DigitalTreasureIndexItem(
    val data: CampaignTreasures.GeocacheTreasure
)
