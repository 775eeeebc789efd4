/*
 * Counts a level complete when all treasures fetched for its id are COMPLETE, including a level
 * with none.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import com.pridetix.geocaching.intro.database.GeoDatabase
import entity.DigitalTreasureLevel

suspend fun DigitalTreasureLevel.isComplete(database: GeoDatabase): Boolean {
  return database.digitalTreasureDao().getTreasuresForLevel(this.id)
    .all { it.state == DigitalTreasureState.COMPLETE }
}
