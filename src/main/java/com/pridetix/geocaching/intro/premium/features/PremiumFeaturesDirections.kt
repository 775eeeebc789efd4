/*
 * Builds the NavDirections used to leave the premium features screen. Three of the routes carry
 * only an action ID. The stats route also puts its single boolean into a new Bundle each time
 * arguments is read. The private constructor leaves the companion functions as the only way to get
 * these directions.
 */
package com.pridetix.geocaching.intro.premium.features

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class PremiumFeaturesDirections private constructor() {
  private data class ToStatsFragment(
    private val fromUpsell: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.toStatsFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The stats destination receives this value under the key "fromUpsell", and statsAction()
        // passes true unless told otherwise.
        result.putBoolean("fromUpsell", this.fromUpsell)
        return result
      }
  }

  companion object {
    public fun geocacheListAction(): NavDirections =
        ActionOnlyNavDirections(R.id.toGeocacheListFragment)

    public fun experimentalFeaturesAction(): NavDirections =
        ActionOnlyNavDirections(R.id.toExperimentalFeaturesFragment)

    public fun findsListAction(): NavDirections = ActionOnlyNavDirections(R.id.toFindsListFragment)

    public
        fun statsAction(fromUpsell: Boolean = true):
        NavDirections = ToStatsFragment(fromUpsell)
  }
}
