/*
 * Builds the navigation action to the hides list, carrying four boolean flags. The defaults in
 * `create` mirror those of the data class. For example, `create(fromMainMap = true)` still sends
 * `fromCoordsPage = true`, so a caller must pass false to clear it.
 */
package com.pridetix.geocaching.intro.coordinatecollector.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class ToHidesListDirections private constructor(
) {
  /**
   * The fields are private, so their values can be seen only through `arguments` and `toString`.
   */
  private data class ToHidesListAction(
    private val fromCoordsPage: Boolean = true,
    private val fromHidesTab: Boolean = false,
    private val openCoordinatesTab: Boolean = false,
    private val fromMainMap: Boolean = false,
  ) : NavDirections {
    override val actionId: Int get() = R.id.toHidesListFragment

    /**
     * All four flags are written every time, defaults included, so the receiving screen always
     * finds an explicit value for each key.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("fromCoordsPage", this.fromCoordsPage)
      result.putBoolean("fromHidesTab", this.fromHidesTab)
      result.putBoolean("openCoordinatesTab", this.openCoordinatesTab)
      result.putBoolean("fromMainMap", this.fromMainMap)
      return result
    }

    override fun toString(): String =
        "ToHidesListFragment(fromCoordsPage=$fromCoordsPage, fromHidesTab=$fromHidesTab, openCoordinatesTab=$openCoordinatesTab, fromMainMap=$fromMainMap)"
  }

  companion object {
    public fun create(
      fromCoordsPage: Boolean = true,
      fromHidesTab: Boolean = false,
      openCoordinatesTab: Boolean = false,
      fromMainMap: Boolean = false,
    ): NavDirections = ToHidesListAction(fromCoordsPage, fromHidesTab, openCoordinatesTab,
        fromMainMap)
  }
}
