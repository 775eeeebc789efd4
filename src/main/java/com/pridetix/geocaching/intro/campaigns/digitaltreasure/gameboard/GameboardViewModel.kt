/*
 * Keeps a map of Int-keyed flags in a ViewModel, so the flags survive configuration changes;
 * callers read and write the map directly.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

import androidx.lifecycle.ViewModel

class GameboardViewModel : ViewModel() {
  val selectedStates = mutableMapOf<Int, Boolean>()
}
