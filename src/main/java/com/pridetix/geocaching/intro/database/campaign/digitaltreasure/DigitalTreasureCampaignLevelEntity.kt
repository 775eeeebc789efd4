/*
 * Builds CampaignLevelData from stored campaign levels by reading their sets and treasures through
 * GeoDatabase. Completion rolls upward: a set is complete when all its treasures are COMPLETE, and
 * a level is complete when all its sets are. A level is active only when the level numbered one
 * below it is complete and it is not.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import com.pridetix.geocaching.intro.campaigns.digitaltreasure.CampaignLevelData
import com.pridetix.geocaching.intro.database.GeoDatabase
import java.util.Date
import kotlinx.coroutines.coroutineScope

/**
 * Levels are handled one after another inside coroutineScope. For each level, its sets and then
 * each set's treasures are fetched, so a level with three sets takes four lookups before isActive
 * runs its own.
 */
suspend fun List<DigitalTreasureCampaignLevelEntity>.toCampaignLevelData(): List<CampaignLevelData> {
    return coroutineScope {
        this@toCampaignLevelData.map { level ->
            val sets = GeoDatabase.getInstance().digitalTreasureCampaignSetDao
                .getSetsForLevel(level.levelId).map {
                    // A set with no treasures counts as complete, because all on an empty list is
                    // true.
                    GeoDatabase.getInstance().digitalTreasureDao.findTreasuresBySetId(setId = it.setId)
                        .let { treasures ->
                            CampaignLevelData.CampaignSetData(
                                name = it.name,
                                isComplete = treasures.all { treasure ->
                                    treasure.getState() == CompletionStatus.COMPLETE
                                },
                                treasures = treasures
                            )
                        }
                }
            val levelData = createCampaignLevelData(
                levelId = level.levelId,
                levelNumber = level.levelNumber,
                isUnlocked = level.isLocked.not(),
                souvenirId = level.completionSouvenirId,
                isComplete = sets.all { it.isComplete },
                isActive = level.isActive(),
                startDateUtc = level.startDateUtc,
                endDateUtc = level.endDateUtc,
                sets = sets
            )
            levelData
        }
    }
}

/**
 * Relies on each set entity's own isComplete check, not on treasure states. A level with no sets
 * counts as complete.
 */
suspend fun DigitalTreasureCampaignLevelEntity.isComplete(): Boolean {
    return GeoDatabase.getInstance().digitalTreasureCampaignSetDao.getSetsForLevel(levelId)
        .all {
            it.isComplete()
        }
}

fun createCampaignLevelData(
    levelId: Int,
    levelNumber: Int,
    isUnlocked: Boolean,
    souvenirId: Int?,
    isComplete: Boolean,
    isActive: Boolean,
    startDateUtc: Date,
    endDateUtc: Date?,
    sets: List<CampaignLevelData.CampaignSetData>
) = CampaignLevelData(
    levelId = levelId,
    levelNumber = levelNumber,
    souvenirId = souvenirId,
    isUnlocked = isUnlocked,
    isComplete = isComplete,
    isActive = isActive,
    startDateUtc = startDateUtc,
    endDateUtc = endDateUtc,
    sets = sets,
)

// A level is active when the previous level (if any) is complete and this one is not.
suspend fun DigitalTreasureCampaignLevelEntity.isActive(): Boolean {
    // Level 1 has no predecessor, so only its own completion is checked. Level 3 first needs level
    // 2 of the same parentCampaignId to be complete.
    if (levelNumber - 1 != 0) {
        val getCampaignByIdAndOrdinal =
            GeoDatabase.getInstance().digitalTreasureCampaignLevelDao.getLevelByNumber(
                parentCampaignId, levelNumber - 1
            )
        if (!getCampaignByIdAndOrdinal.isComplete()) return false
    }
    // Because a level with no sets is complete, such a level is never active.
    return !isComplete()
}
