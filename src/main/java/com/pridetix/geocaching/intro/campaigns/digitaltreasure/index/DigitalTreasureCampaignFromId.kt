package com.pridetix.geocaching.intro.campaigns.digitaltreasure.index

import com.pridetix.geocaching.intro.campaigns.digitaltreasure.CampaignTreasures
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaign
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.treasuredata.TreasureTypeMapper
import com.pridetix.geocaching.intro.database.GeoDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The stored campaign that [campaignId] names (the id as a string extra), with the treasures of its levels' sets,
 * each marked locked as its level is. An id that is absent or names no stored campaign gives no treasures.
 */
fun DigitalTreasureCampaign.Companion.fromId(campaignId: String?): CampaignTreasures {
    val id = campaignId?.toIntOrNull() ?: -1
    val database = GeoDatabase.getInstance()
    // Read on the IO threads and waited for: the index builds its list when its view is made, and Room refuses
    // queries on the main thread.
    val treasures = runBlocking(Dispatchers.IO) {
        database.digitalTreasureCampaignLevelDao().getLevelsForCampaign(id).sortedBy { it.levelNumber }.flatMap { level ->
            database.digitalTreasureCampaignSetDao().getSetsForLevel(level.levelId).flatMap { set ->
                database.digitalTreasureDao().findTreasuresBySetId(set.setId).map { treasure ->
                    CampaignTreasures.GeocacheTreasure(
                        TreasureTypeMapper.staticDataFor(treasure.treasureId),
                        treasure.treasureId,
                        level.isLocked,
                        treasure.numberOfTreasuresUserCollected,
                        treasure.numberOfTreasureRequired
                    )
                }
            }
        }
    }
    return CampaignTreasures(id, treasures)
}
