/*
 * Builds the navigation moves available from the gameboard. Each companion factory wraps its
 * arguments in a private NavDirections that pairs an action resource id with a Bundle. The Bundle
 * is rebuilt on every read of arguments, so each caller gets a new one. Its keys must match the
 * argument names that the receiving destination reads.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

import android.os.Bundle

import androidx.navigation.NavDirections

import com.pridetix.geocaching.intro.R

/**
 * The private constructor blocks instances; callers use only the companion factories.
 */
class GameboardDirections private constructor() {
    /**
     * Being a data class, two directions with the same campaignId compare equal.
     */
    private data class ToDigitalTreasureCampaignAboutFragment(
        private val campaignId: Int
    ) : NavDirections {
        override val actionId: Int get() = R.id.toDigitalTreasureCampaignAboutFragment

        /**
         * Builds a new Bundle on each access instead of caching one.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putInt("campaignId", this.campaignId)
            return result
        }
    }

    /**
     * Carries the full treasure state, so the details graph opens without looking anything up
     * again.
     */
    private data class ToDigitalTreasureDetailsNavGraph(
        private val campaignId: Int,
        private val treasureId: Int,
        private val countCollected: Int,
        private val countNeeded: Int,
        private val isLocked: Boolean,
        private val fromFragment: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.toDigitalTreasureDetailsNavGraph

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putInt("campaignId", this.campaignId)
            result.putInt("treasureId", this.treasureId)
            result.putInt("countCollected", this.countCollected)
            result.putInt("countNeeded", this.countNeeded)
            // isLocked is the only Boolean argument; fromFragment is the only String.
            result.putBoolean("isLocked", this.isLocked)
            result.putString("fromFragment", this.fromFragment)
            return result
        }
    }

    private data class ToFilterNavHostActivity(
        private val campaignId: Int
    ) : NavDirections {
        override val actionId: Int get() = R.id.toFilterNavHostActivity

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putInt("campaignId", this.campaignId)
            return result
        }
    }

    /**
     * Uses the souvenirId key rather than campaignId, unlike the other directions.
     */
    private data class ToSouvenirDetailsActivity(
        private val souvenirId: Int
    ) : NavDirections {
        override val actionId: Int get() = R.id.toSouvenirDetailsActivity

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putInt("souvenirId", this.souvenirId)
            return result
        }
    }

    /**
     * The factories return the NavDirections interface, so callers never see the private classes.
     */
    companion object {
        @JvmStatic
        fun toDigitalTreasureDetailsNavGraph(
            campaignId: Int,
            treasureId: Int,
            countCollected: Int,
            countNeeded: Int,
            isLocked: Boolean,
            fromFragment: String
        ): NavDirections =
            ToDigitalTreasureDetailsNavGraph(campaignId, treasureId, countCollected,
                countNeeded, isLocked, fromFragment)

        @JvmStatic
        fun toSouvenirDetailsActivity(souvenirId: Int): NavDirections =
                ToSouvenirDetailsActivity(souvenirId)

        @JvmStatic
        fun toFilterNavHostActivity(campaignId: Int): NavDirections =
            ToFilterNavHostActivity(campaignId)

        @JvmStatic
        fun toDigitalTreasureCampaignAboutFragment(campaignId: Int): NavDirections =
            ToDigitalTreasureCampaignAboutFragment(campaignId)
    }
}
