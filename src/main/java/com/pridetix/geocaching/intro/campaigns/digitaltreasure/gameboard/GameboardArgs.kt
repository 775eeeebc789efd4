/*
 * Holds the campaign id passed as a navigation argument and rebuilds it from a Bundle. The id is
 * required, and instances compare and hash by that id alone.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

import android.os.Bundle

import androidx.navigation.NavArgs

class GameboardArgs(
    val campaignId: Int
) : NavArgs {
    @Suppress("unchecked_cast", "DEPRECATION")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GameboardArgs {
            bundle.setClassLoader(GameboardArgs::class.java.classLoader)
            val __campaignId : Int
            // A missing key throws instead of falling back to a default. Without this check,
            // Bundle.getInt would silently return 0.
            if (bundle.containsKey("campaignId")) {
                __campaignId = bundle.getInt("campaignId")
            } else {
                throw IllegalArgumentException("Required argument \"campaignId\" is missing and does not have an android:defaultValue")
            }
            return GameboardArgs(__campaignId)
        }
    }

    /**
     * Equality and hashCode both depend only on campaignId, so they stay consistent with each
     * other.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GameboardArgs) return false

        return campaignId == other.campaignId
    }

    override fun hashCode(): Int {
        return campaignId.hashCode()
    }

    override fun toString(): String {
        return "DigitalTreasureCampaignGameboardArgs(campaignId=$campaignId)"
    }
}
