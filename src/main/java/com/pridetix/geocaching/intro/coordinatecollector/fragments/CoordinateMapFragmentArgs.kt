/*
 * Rebuilds this screen's two flags from a navigation `Bundle`. Any key that is absent becomes
 * false, which matches the constructor defaults, so a `Bundle` with no arguments gives the same
 * result as `CoordinateMapFragmentArgs()`.
 */
package com.pridetix.geocaching.intro.coordinatecollector.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

public data class CoordinateMapFragmentArgs(
  public val isSelectingCoordinate: Boolean = false,
  public val openCoordinatesTabOnSave: Boolean = false,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CoordinateMapFragmentArgs {
      // The class loader is set on the `Bundle` before any value is read from it.
      bundle.classLoader = CoordinateMapFragmentArgs::class.java.classLoader
      val __isSelectingCoordinate : Boolean
      // An absent key and a stored false both end up as false here.
      if (bundle.containsKey("isSelectingCoordinate")) {
        __isSelectingCoordinate = bundle.getBoolean("isSelectingCoordinate")
      } else {
        __isSelectingCoordinate = false
      }
      val __openCoordinatesTabOnSave : Boolean
      if (bundle.containsKey("openCoordinatesTabOnSave")) {
        __openCoordinatesTabOnSave = bundle.getBoolean("openCoordinatesTabOnSave")
      } else {
        __openCoordinatesTabOnSave = false
      }
      return CoordinateMapFragmentArgs(__isSelectingCoordinate, __openCoordinatesTabOnSave)
    }
  }
}
