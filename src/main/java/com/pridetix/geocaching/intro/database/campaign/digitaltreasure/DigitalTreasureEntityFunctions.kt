/*
 * Treasure progress state and a lock check on the level that owns a treasure's set.
 */
@file:JvmName("DigitalTreasureEntityKt")

package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import com.pridetix.geocaching.intro.database.GeoDatabase

val DigitalTreasureEntity.state: DigitalTreasureState
    get() {
        // Only completedCount below totalCount is IN_PROGRESS: 2 of 3 gives IN_PROGRESS, while 3
        // of 3 or 0 of 0 gives COMPLETE.
        return if (completedCount < totalCount) DigitalTreasureState.IN_PROGRESS
        else DigitalTreasureState.COMPLETE
    }

/**
 * Reads the set by setId to get its parentLevelId, then reads that level and returns its isLocked.
 */
suspend fun DigitalTreasureEntity.isParentLevelLocked(database: GeoDatabase) = database
    .digitalTreasureDao.getLevelById(
        database
            .digitalTreasureFoundDao.getSetById(setId).parentLevelId
    ).isLocked
