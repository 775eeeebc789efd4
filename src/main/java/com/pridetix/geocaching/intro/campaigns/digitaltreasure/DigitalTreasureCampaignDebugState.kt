package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import android.content.Context
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.treasuredata.TreasureTypeMapper
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.CampaignLevelRecord
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureEntity
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.toLevelRecords

/**
 * Restores the campaign's starting state on this device: level 1 unlocked, every other level
 * locked, and every treasure's collected count 0 (its required count is kept).
 */
suspend fun resetAllTreasureStatesForCampaign(repo: DigitalTreasureCampaignRepo, campaignId: Int) {
    val database = repo.database
    val levelDao = database.digitalTreasureCampaignLevelDao()
    levelDao.getLevelsForCampaign(campaignId).toLevelRecords(database).forEach { record ->
        levelDao.setLevelLocked(record.level.levelId, record.level.levelNumber != 1)
        record.entities.forEach { treasure ->
            database.digitalTreasureDao().update(
                DigitalTreasureEntity(treasure.treasureId, treasure.parentSetId, 0, treasure.numberOfTreasureRequired)
            )
        }
    }
}

/**
 * Adds one collected treasure to each given treasure (to the count it was passed), then recomputes
 * every level's locked state: a level is locked while the level numbered one below it in the same
 * campaign is incomplete.
 */
suspend fun updateLocalUserTreasureState(repo: DigitalTreasureCampaignRepo, undoneTreasures: List<DigitalTreasureEntity>) {
    val database = repo.database
    for (treasure in undoneTreasures) {
        database.digitalTreasureDao().upsert(
            DigitalTreasureEntity(
                treasure.treasureId,
                treasure.parentSetId,
                treasure.numberOfTreasuresUserCollected + 1,
                treasure.numberOfTreasureRequired
            )
        )
    }

    // Runs after all counts are written, so the completion checks see the new counts.
    val levelDao = database.digitalTreasureCampaignLevelDao()
    levelDao.getAllLevels().groupBy { it.parentCampaignId }.values.forEach { levels ->
        val records = levels.toLevelRecords(database)
        records.forEach { record ->
            val previous = records.firstOrNull { it.level.levelNumber == record.level.levelNumber - 1 }
            levelDao.setLevelLocked(record.level.levelId, previous != null && !previous.isComplete)
        }
    }
}

/**
 * One block per level: "Title: Complete" or "Title: Incomplete", then one "Name: collected/required"
 * line per treasure.
 */
fun describeLevelData(records: List<CampaignLevelRecord>, context: Context): String =
    records.joinToString("\n\n") { record ->
        val level = TreasureTypeMapper.levelStaticDataFor(record.level.levelId)
        "${context.getString(level.title)}: ${if (record.isComplete) "Complete" else "Incomplete"}\n" +
            record.entities.joinToString("\n") {
                "${context.getString(TreasureTypeMapper.staticDataFor(it.treasureId).getName())}: " +
                    "${it.numberOfTreasuresUserCollected}/${it.numberOfTreasureRequired}"
            }
    }
