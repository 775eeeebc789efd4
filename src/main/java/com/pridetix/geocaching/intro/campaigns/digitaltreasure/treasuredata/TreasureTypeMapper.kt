package com.pridetix.geocaching.intro.campaigns.digitaltreasure.treasuredata

import com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData
import com.pridetix.geocaching.intro.campaigns.WOWStaticData

/**
 * The static data (name, description, images, level) that the app holds for a digital treasure or a
 * campaign level the server names by id. An id the app has no data for gets the default entry.
 */
object TreasureTypeMapper {
    fun staticDataFor(treasureId: Int): WOWStaticData =
        WOWStaticData.values().firstOrNull { it.number == treasureId } ?: WOWStaticData.DEFAULT_TREASURE

    fun levelStaticDataFor(levelId: Int): WOWLevelStaticData =
        WOWLevelStaticData.values().firstOrNull { it.level == levelId } ?: WOWLevelStaticData.DEFAULT_LEVEL
}
