/*
 * Maps numeric ids to fixed static records: treasure locations, levels and campaign title string
 * resources. Each lookup checks known ids in a `when` and falls back to a default for any id it
 * does not list, so callers never receive null.
 */
package com.pridetix.geocaching.intro.campaigns

import com.pridetix.geocaching.intro.R

object CampaignLookup {

    /**
     * Checks the fourteen treasure constants in order and returns the first whose id equals
     * locationId. If two constants shared an id, the earlier one would win. Any unlisted id yields
     * DEFAULT_TREASURE.
     */
    fun getTreasureStaticData(locationId: Int): WOWStaticData {
        return when (locationId) {
            WOWStaticData.WOW_TREASURE_ONE.id -> WOWStaticData.WOW_TREASURE_ONE
            WOWStaticData.WOW_TREASURE_TWO.id -> WOWStaticData.WOW_TREASURE_TWO
            WOWStaticData.WOW_TREASURE_THREE.id -> WOWStaticData.WOW_TREASURE_THREE
            WOWStaticData.WOW_TREASURE_FOUR.id -> WOWStaticData.WOW_TREASURE_FOUR
            WOWStaticData.WOW_TREASURE_FIVE.id -> WOWStaticData.WOW_TREASURE_FIVE
            WOWStaticData.WOW_TREASURE_SIX.id -> WOWStaticData.WOW_TREASURE_SIX
            WOWStaticData.WOW_TREASURE_SEVEN.id -> WOWStaticData.WOW_TREASURE_SEVEN
            WOWStaticData.WOW_TREASURE_EIGHT.id -> WOWStaticData.WOW_TREASURE_EIGHT
            WOWStaticData.WOW_TREASURE_NINE.id -> WOWStaticData.WOW_TREASURE_NINE
            WOWStaticData.WOW_TREASURE_TEN.id -> WOWStaticData.WOW_TREASURE_TEN
            WOWStaticData.WOW_TREASURE_ELEVEN.id -> WOWStaticData.WOW_TREASURE_ELEVEN
            WOWStaticData.WOW_TREASURE_TWELVE.id -> WOWStaticData.WOW_TREASURE_TWELVE
            WOWStaticData.WOW_TREASURE_THIRTEEN.id -> WOWStaticData.WOW_TREASURE_THIRTEEN
            WOWStaticData.WOW_TREASURE_FOURTEEN.id -> WOWStaticData.WOW_TREASURE_FOURTEEN
            else -> WOWStaticData.DEFAULT_TREASURE
        }
    }

    /**
     * Only MODERN and ANCIENT are recognised, and every other levelId returns DEFAULT_LEVEL.
     */
    fun getLevelStaticData(levelId: Int): WOWLevelStaticData {
        return when (levelId) {
            WOWLevelStaticData.MODERN.id -> WOWLevelStaticData.MODERN
            WOWLevelStaticData.ANCIENT.id -> WOWLevelStaticData.ANCIENT
            else -> WOWLevelStaticData.DEFAULT_LEVEL
        }
    }

    /**
     * Returns an Android string resource id rather than text, so the caller must resolve it
     * through a Context. Only campaign id 2 has its own title, and every other id gets the
     * placeholder.
     */
    fun getCampaignTitle(campaignId: Int): Int {
        return when (campaignId) {
            // Wonders of the World campaign
            2 -> R.string.wonders_of_the_world_title
            else -> R.string.placeholder_campaign
        }
    }
}
