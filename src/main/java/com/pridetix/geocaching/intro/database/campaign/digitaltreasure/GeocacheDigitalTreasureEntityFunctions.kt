/*
 * Database jobs launched on the application's coroutine scope with Dispatchers.IO: one passes
 * purgeTreasures a cutoff one day back, and the other stores TreasureAndStatus items as link rows
 * for one geocache. Each returns its Job so callers can wait for or cancel it.
 */
@file:JvmName("GeocacheDigitalTreasureEntityKt")

package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import android.text.format.DateUtils
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.database.GeoDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun GeoApplication.purgeAbandonedTreasures(): Job = launch(Dispatchers.IO) {
    GeoDatabase.getInstance().digitalTreasureLogDao
        .purgeTreasures(
            true,
            System.currentTimeMillis().minus(DateUtils.DAY_IN_MILLIS)
        )
}

fun List<TreasureAndStatus>.writeToDB(geocacheRefCode: String): Job =
    GeoApplication.getInstance().launch(Dispatchers.IO) {
        val entities = map {
            GeocacheDigitalTreasureEntity(
                geocacheRefCode,
                it.treasure.campaignId,
                it.treasure.treasureId,
                it.purgeable,
                it.lastModified
            )
        }
        val message = "Writing treasures: $entities to database."
        // Each row is inserted by its own call, so an exception ends the loop with earlier rows
        // already written, and an empty list inserts nothing.
        entities.forEach {
            GeoDatabase.getInstance().digitalTreasureLogDao.insert(it)
        }
    }
