package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import com.pridetix.geocaching.intro.database.GeoDatabase

/**
 * What the digital treasure campaign helpers need from their receiver: the database they read and write.
 */
interface DigitalTreasureCampaignContract {
    val database: GeoDatabase
}
