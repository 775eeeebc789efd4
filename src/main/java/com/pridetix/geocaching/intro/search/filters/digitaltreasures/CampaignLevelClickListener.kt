/*
 * Handles clicks on a campaign level header's select-all button by passing the header's select-all
 * flag and level data to the filter view's showWowLevel.
 */
package com.pridetix.geocaching.intro.search.filters.digitaltreasures

import android.content.Context
import android.view.View

class CampaignLevelClickListener(
    context: Context,
    private val campaignLevel: DigitalTreasureFilterItem.CampaignLevelHeader,
    private val treasureFilterUpdater: DigitalTreasureFilterView
) : View.OnClickListener {
    override fun onClick(view: View?) {
        treasureFilterUpdater.showWowLevel(
            shouldShowSelectAll = campaignLevel.shouldShowSelectAll,
            wowLevelStaticData = campaignLevel.levelData
        )
    }
}
