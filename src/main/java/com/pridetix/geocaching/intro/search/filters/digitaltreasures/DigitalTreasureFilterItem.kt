/*
 * Row model for the filter list: either a campaign level header with its level data and select-all
 * flag, or a treasure with its stored pref, static data and checked state.
 */
package com.pridetix.geocaching.intro.search.filters.digitaltreasures

import com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData
import com.pridetix.geocaching.intro.campaigns.WOWStaticData
import com.pridetix.geocaching.intro.database.digitaltreasurefilter.DigitalTreasureFilterPref

sealed class DigitalTreasureFilterItem {
    data class CampaignLevelHeader(
        val levelData: WOWLevelStaticData,
        val shouldShowSelectAll: Boolean
    ) : DigitalTreasureFilterItem() {
        override fun toString() = "Level - ${levelData.nameRes}"
    }
    /**
     * isChecked is mutable, but the click listeners report changes as copies made with copy.
     */
    data class Treasure(
        val pref: DigitalTreasureFilterPref,
        val staticData: WOWStaticData,
        var isChecked: Boolean
    ) : DigitalTreasureFilterItem() {
        override fun toString() = "Treasure - ${pref.treasurePrefId} - isChecked: $isChecked"
    }
}
