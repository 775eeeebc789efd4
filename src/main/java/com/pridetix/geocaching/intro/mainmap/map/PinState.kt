/*
 * Sealed set of pin states: one unlocked and two locked variants, each holding the pinnable it
 * refers to.
 */
package com.pridetix.geocaching.intro.mainmap.map

import app.map.pins.Pinnable

sealed class PinState {
  data class Unlocked(
    val pinnable: Pinnable, val showNewUserRec: Boolean
  ) : PinState()

  data class LockedUpsell(
    val pinnable: Pinnable, val variant: Int
  ) : PinState()

  data class LockedDetails(
    val pinnable: Pinnable
  ) : PinState()
}
