/*
 * A set counts as complete when every treasure found for its setId is COMPLETE, and because all is
 * true on an empty list, a set with no treasures counts as complete too.
 */
@file:JvmName("DigitalTreasureCampaignSetEntityKt")

package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import com.pridetix.geocaching.intro.database.GeoDatabase

suspend fun DigitalTreasureCampaignSetEntity.isComplete(database: GeoDatabase) =
    database.digitalTreasureDao()
        .findTreasuresBySetId(setId).all {
            it.state == DigitalTreasureState.COMPLETE
        }
