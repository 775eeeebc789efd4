/*
 * Background IO coroutines on the application maintain geocache–treasure rows. One deletes
 * purgeable rows using a cutoff one day back, and the other stores fetched treasure statuses for a
 * geocache.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.database.GeoDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

// One day in milliseconds
private const val ONE_DAY = 86400000

fun GeoApplication.purgeAbandonedTreasures() = launch(Dispatchers.IO) {

    // The cutoff is now minus 86,400,000 ms, which is 24 hours.
    val yesterday = System.currentTimeMillis() - ONE_DAY

    GeoDatabase.instance.geocacheDigitalTreasureDao().deletePurgeableBefore(
        true,
        yesterday
    )
}

fun List<TreasureAndStatus>.writeToDB(geocacheRefCode: String) =
    GeoApplication.instance.launch(Dispatchers.IO) {
        // Each status becomes one entity keyed by the geocache reference code plus the campaign
        // and treasure IDs.
        val entities = this@writeToDB.map {
            GeocacheDigitalTreasureEntity(
                geocacheRefCode,
                it.treasure.campaignId,
                it.treasure.treasureId,
                it.purgeable,
                it.lastModified
            )
        }
        Timber.d("Writing treasures: $entities to database.")
        entities.forEach { GeoDatabase.instance.geocacheDigitalTreasureDao().insertGeocacheTreasure(it) }
    }
