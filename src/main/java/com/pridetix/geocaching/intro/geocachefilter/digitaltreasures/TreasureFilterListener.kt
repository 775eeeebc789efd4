/*
 * Callbacks from the treasure filter: one treasure row's checkbox, or a level header toggled on or
 * off.
 */
package com.pridetix.geocaching.intro.geocachefilter.digitaltreasures

import com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData

interface TreasureFilterListener {
    fun onTreasureSelected(treasure: TreasureItem.TreasureRow)

    fun onLevelToggled(selected: Boolean, level: WOWLevelStaticData)
}
