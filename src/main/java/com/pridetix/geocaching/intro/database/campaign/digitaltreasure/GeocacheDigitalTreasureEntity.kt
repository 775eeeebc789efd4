/*
 * Room row linking a geocache reference code to a treasure, where the composite key allows one row
 * per geocache and treasure pair.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import androidx.room.Entity

@Entity(primaryKeys = ["geocacheRefCode", "treasureId"])
data class GeocacheDigitalTreasureEntity(
    val geocacheRefCode: String,
    val campaignId: Int,
    val treasureId: Int,
    val purgeable: Boolean,
    val lastModified: Long,
)
