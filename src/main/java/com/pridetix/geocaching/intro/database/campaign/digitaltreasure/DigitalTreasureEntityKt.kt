/*
 * Extension helpers on DigitalTreasureEntity derive its progress state and check whether the level
 * that owns its parent set is unusable. They find that level by looking up the parent set, then
 * the set's parent level.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import com.pridetix.geocaching.intro.database.GeoDatabase
import java.util.Date

val DigitalTreasureEntity.state: DigitalTreasureState
    get() {
        return when {
            // Fewer collected than required means in progress; reaching or passing the count is
            // complete. For example, 3 of 5 is IN_PROGRESS and 5 of 5 is COMPLETE.
            this.numberOfTreasuresUserCollected < this.numberOfTreasureRequired -> DigitalTreasureState.IN_PROGRESS
            else -> DigitalTreasureState.COMPLETE
        }
    }

suspend fun DigitalTreasureEntity.isParentLevelLocked(): Boolean {
    val digitalTreasureLevel = GeoDatabase.instance.digitalTreasureCampaignLevelDao()
    val digitalTreasureSet = GeoDatabase.instance.digitalTreasureCampaignSetDao()
    // Two lookups lead from the treasure to its set and then to the level.
    val treasureLevel =
        digitalTreasureSet.getSetById(this.parentSetId).parentLevelId
            .let { parentId ->
                digitalTreasureLevel.getLevelById(parentId)
            }.isLocked()
    return treasureLevel
}

suspend fun DigitalTreasureEntity.isParentLevelLockedOrInactive(database: GeoDatabase, timeCanonicalMillis : Long): Boolean {
  val level = database.digitalTreasureCampaignLevelDao()
    .getLevelById(database.digitalTreasureCampaignSetDao().getSetById(parentSetId).parentLevelId)
  val logTime = Date(timeCanonicalMillis)
  // True if the level is locked or the given time is before the level's start date.
  return level.isLocked.or(logTime.before(level.startDateUtc))
}
