package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.models.MetaSouvenir

/** The treasure's [state], under the name the game board calls. */
fun treasureState(treasure: DigitalTreasureEntity): DigitalTreasureState = treasure.state

/**
 * A stored campaign level with the treasures of all its sets. [isComplete] when every treasure is complete;
 * [setEntity] is the level's completion souvenir, when it has one.
 */
data class CampaignLevelRecord(
    val level: DigitalTreasureCampaignLevelEntity,
    val entities: List<DigitalTreasureEntity>,
    val isComplete: Boolean,
    val setEntity: MetaSouvenir?
)

/** Reads each level's sets and their treasures from [database], in level number order. */
suspend fun List<DigitalTreasureCampaignLevelEntity>.toLevelRecords(database: GeoDatabase): List<CampaignLevelRecord> =
    sortedBy { it.levelNumber }.map { level ->
        val treasures = database.digitalTreasureCampaignSetDao().getSetsForLevel(level.levelId).flatMap { set ->
            database.digitalTreasureDao().findTreasuresBySetId(set.setId)
        }
        CampaignLevelRecord(
            level,
            treasures,
            treasures.all { it.state == DigitalTreasureState.COMPLETE },
            level.completionSouvenirId?.let { MetaSouvenir(level.levelId, it) }
        )
    }
