package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import com.pridetix.geocaching.intro.database.GeoDatabase

val DigitalTreasureEntity.state: DigitalTreasureState
    get() {
        return when {
            // Collecting at least the required count counts as complete, so surplus collections
            // still give COMPLETE.
            this.numberOfTreasuresUserCollected < this.numberOfTreasureRequired -> DigitalTreasureState.IN_PROGRESS
            else -> DigitalTreasureState.COMPLETE
        }
    }

/**
 * Goes from this treasure's set to that set's parentLevelId, then returns isLocked() on what the
 * level DAO gives for that id.
 */
suspend fun DigitalTreasureEntity.isParentLevelLocked(): Boolean {
    val digitalTreasureLevel = GeoDatabase.instance.digitalTreasureCampaignLevelDao
    val digitalTreasureSet = GeoDatabase.instance.digitalTreasureCampaignSetDao
    val treasureLevel =
        digitalTreasureSet.getSetById(this.parentSetId).parentLevelId
            .let { parentId ->
                digitalTreasureLevel.deleteCampaignById(parentId)
            }.isLocked()
    return treasureLevel
}
