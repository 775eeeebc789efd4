package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.models.MetaSouvenir

/** COMPLETE once the user has collected the required number of the treasure (a surplus stays COMPLETE). */
fun treasureState(treasure: DigitalTreasureEntity): DigitalTreasureState =
    if (treasure.numberOfTreasuresUserCollected < treasure.numberOfTreasureRequired) DigitalTreasureState.IN_PROGRESS
    else DigitalTreasureState.COMPLETE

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
            treasures.all { treasureState(it) == DigitalTreasureState.COMPLETE },
            level.completionSouvenirId?.let { MetaSouvenir(level.levelId, it) }
        )
    }
