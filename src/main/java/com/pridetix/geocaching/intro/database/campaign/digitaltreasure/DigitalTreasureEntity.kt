/*
 * Derives a summary's progress state and reads, through the level and campaign-level daos, whether
 * its parent level is locked or not yet started.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import com.pridetix.geocaching.intro.database.GeoDatabase
import entity.CampaignSummary
import java.util.Date

val CampaignSummary.state: DigitalTreasureState
  get() {
    // Example: 2 of 3 gives IN_PROGRESS, while 3 of 3, or any count above, gives COMPLETE.
    return if (currentCount < requiredCount) {
      DigitalTreasureState.IN_PROGRESS
    } else {
      DigitalTreasureState.COMPLETE
    }
  }
/**
 * Get the locked value of the campaign level holding this item
 */
suspend fun CampaignSummary.isParentLevelLocked(database: GeoDatabase): Boolean {
  val campaigns = database.digitalTreasureCampaignLevelDao()
  val levels = database.digitalTreasureLevelDao()
  // Goes from levelId to the level row, then through its campaignLevelId to that row's isLocked.
  return campaigns.getCampaignLevel(levels.getLevel(levelId).campaignLevelId).isLocked
}

suspend fun CampaignSummary.isParentLevelLockedOrInactive(database: GeoDatabase, timeCanonicalMillis : Long): Boolean {
  val campaigns = database.digitalTreasureCampaignLevelDao()
  val levels = database.digitalTreasureLevelDao()
  val lockedAndActive = campaigns.getCampaignLevel(levels.getLevel(levelId).campaignLevelId)
  val logTime = Date(timeCanonicalMillis)
  // True when the level is locked, or when the log time falls strictly before its start date.
  return lockedAndActive.isLocked.or(logTime.before(lockedAndActive.startDate)).also {
    "log time: $logTime\nlevel start: ${lockedAndActive.startDate}\n Is log date before level start date? ${logTime.before( lockedAndActive.startDate)})"
  }
}
