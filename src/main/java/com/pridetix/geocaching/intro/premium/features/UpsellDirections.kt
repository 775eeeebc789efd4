/*
 * Builds the one NavDirections used to open the premium features screen, carrying the caller's
 * label as the "upsellSource" string argument; the private constructor leaves
 * premiumFeaturesAction as the only entry point.
 */
package com.pridetix.geocaching.intro.premium.features

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class UpsellDirections private constructor() {
  private data class ToPremiumFeaturesFrag(
    private val upsellSource: String
  ) : NavDirections {
    override val actionId: Int = R.id.toPremiumFeaturesFrag

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("upsellSource", this.upsellSource)
        return result
      }
  }

  companion object {
    public fun premiumFeaturesAction(upsellSource: String): NavDirections =
        ToPremiumFeaturesFrag(upsellSource)
  }
}
