/*
 * Rebuilds the gameboard screen's single required argument from an incoming navigation Bundle.
 * fromBundle fails fast instead of defaulting when the key is absent.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

import android.os.Bundle
import androidx.navigation.NavArgs

data class DigitalTreasureCampaignGameboardArgs(val campaignId: Int) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DigitalTreasureCampaignGameboardArgs {
      bundle.setClassLoader(DigitalTreasureCampaignGameboardArgs::class.java.classLoader)
      val __campaignId : Int
      // The containsKey check is needed because getInt returns 0 for a missing key, which could
      // not be told apart from a real campaignId of 0.
      if (bundle.containsKey("campaignId")) {
        __campaignId = bundle.getInt("campaignId")
      } else {
        throw IllegalArgumentException("Required argument \"campaignId\" is missing and does not have an android:defaultValue")
      }
      return DigitalTreasureCampaignGameboardArgs(__campaignId)
    }
  }
}
