/*
 * Holds the campaign preview screen's navigation arguments and rebuilds them from a Bundle, where
 * campaignId is required and has no default value.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.preview

import android.os.Bundle
import androidx.navigation.NavArgs

data class DigitalTreasureCampaignPreviewFragmentArgs(
    val campaignId: Int
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DigitalTreasureCampaignPreviewFragmentArgs {
            bundle.classLoader = DigitalTreasureCampaignPreviewFragmentArgs::class.java.classLoader
            val __campaignId: Int
            if (bundle.containsKey("campaignId")) {
                __campaignId = bundle.getInt("campaignId");
            } else {
                // A missing key throws instead of letting getInt return its default of 0, which
                // could look like a real id.
                throw IllegalArgumentException("Required argument \"campaignId\" is missing and does not have an android:defaultValue")
            }
            return DigitalTreasureCampaignPreviewFragmentArgs(__campaignId)
        }
    }
}
