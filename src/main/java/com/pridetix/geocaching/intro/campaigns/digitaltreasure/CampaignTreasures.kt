package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import com.pridetix.geocaching.intro.campaigns.WOWStaticData

/**
 * A digital treasure campaign's id with the treasures that a geocache holds, as the treasure index shows them.
 */
data class CampaignTreasures(val campaignId: Int, val treasures: List<GeocacheTreasure>) {

    /**
     * A treasure with its static data, whether its level is still locked, and how often it was collected of the
     * times it has to be.
     */
    data class GeocacheTreasure(
        val treasureData: WOWStaticData,
        val treasureId: Int,
        val isLocked: Boolean,
        val progress: Int,
        val maxProgress: Int
    )
}
