/*
 * Builds navigation directions to the treasure detail screen. actionToDetail packs six values into
 * a private NavDirections. Its action id is to_digital_treasure_detail_fragment, and its arguments
 * bundle stores each value under a key named after its field.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.index

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

/**
 * The private constructor means callers can only go through the companion's actionToDetail.
 */
class TreasureDetailDirections private constructor() {
    private data class ToDigitalTreasureDetailFragment(
        val campaignId: Int,
        val treasureId: Int,
        val countCollected: Int,
        val countNeeded: Int,
        val isLocked: Boolean,
        val fromFragment: String
    ) : NavDirections {
        override val actionId = R.id.to_digital_treasure_detail_fragment

        /**
         * A new Bundle is built on each read. The receiving screen must read these exact key
         * strings, or it will find no value under the key.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("campaignId", this.campaignId)
                result.putInt("treasureId", this.treasureId)
                result.putInt("countCollected", this.countCollected)
                result.putInt("countNeeded", this.countNeeded)
                result.putBoolean("isLocked", this.isLocked)
                result.putString("fromFragment", this.fromFragment)
                return result
            }
    }

    companion object {
        /**
         * The arguments are passed in the same order as the data class fields, and all six are
         * required.
         */
        fun actionToDetail(
            campaignId: Int,
            treasureId: Int,
            countCollected: Int,
            countNeeded: Int,
            isLocked: Boolean,
            fromFragment: String
        ): NavDirections = ToDigitalTreasureDetailFragment(
            campaignId,
            treasureId,
            countCollected,
            countNeeded,
            isLocked,
            fromFragment
        )
    }
}
