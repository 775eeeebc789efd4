/*
 * Reads the required integer campaignId from a navigation Bundle into a typed argument object, and
 * throws IllegalArgumentException when the key is absent.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.userintent

import android.os.Bundle
import androidx.navigation.NavArgs

data class UserIntentFragmentArgs(
   val campaignId: Int
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): UserIntentFragmentArgs {
      bundle.classLoader = UserIntentFragmentArgs::class.java.classLoader
      val __campaignId : Int
      // The key is checked first because getInt returns 0 for a missing key, which would otherwise
      // pass as a real id.
      if (bundle.containsKey("campaignId")) {
        __campaignId = bundle.getInt("campaignId")
      } else {
        throw IllegalArgumentException("Required argument \"campaignId\" is missing and does not have an android:defaultValue")
      }
      return UserIntentFragmentArgs(__campaignId)
    }
  }
}
