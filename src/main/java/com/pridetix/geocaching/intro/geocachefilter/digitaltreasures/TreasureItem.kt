package com.pridetix.geocaching.intro.geocachefilter.digitaltreasures

import com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData
import com.pridetix.geocaching.intro.campaigns.WOWStaticData
import models.TreasureFilter

/**
 * Rows of the digital treasure filter: a header per campaign level, then that level's treasures.
 */
sealed class TreasureItem {
    data class LevelHeader(val level: WOWLevelStaticData, val showCheckBox: Boolean) : TreasureItem()

    data class TreasureRow(
        val treasure: TreasureFilter,
        val level: WOWStaticData,
        val selected: Boolean
    ) : TreasureItem()
}
