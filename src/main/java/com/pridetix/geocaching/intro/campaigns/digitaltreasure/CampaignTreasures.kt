package com.pridetix.geocaching.intro.campaigns.digitaltreasure

/**
 * A digital treasure campaign's id with the treasures that a geocache holds, as the treasure index shows them.
 */
data class CampaignTreasures(val campaignId: Int, val treasures: List<GeocacheTreasure>) {

    data class GeocacheTreasure(val treasureData: TreasureData)

    data class TreasureData(val name: String)
}
