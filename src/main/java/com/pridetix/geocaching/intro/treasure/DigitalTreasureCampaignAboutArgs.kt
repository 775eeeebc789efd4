/*
 * Rebuilds the campaign about screen's arguments from a navigation Bundle, failing at once when
 * the campaign id is absent.
 */
package com.pridetix.geocaching.intro.treasure

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the campaign's about screen (digital_treasure_campaign_nav_graph): the campaign's id. */
data class DigitalTreasureCampaignAboutArgs(val campaignId: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DigitalTreasureCampaignAboutArgs {
            // Set before any value is read, so values stored in the bundle can be loaded with this
            // app's classes.
            bundle.setClassLoader(DigitalTreasureCampaignAboutArgs::class.java.classLoader)
            // Throws IllegalArgumentException when the key is missing, so getInt's default of 0 is
            // never used as an id.
            require(bundle.containsKey("campaignId")) {
                "Required argument \"campaignId\" is missing and does not have an android:defaultValue"
            }
            return DigitalTreasureCampaignAboutArgs(bundle.getInt("campaignId"))
        }
    }
}
