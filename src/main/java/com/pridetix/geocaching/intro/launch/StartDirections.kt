/*
 * Builds navigation directions for the toMainActivity action.
 */
package com.pridetix.geocaching.intro.launch

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class StartDirections private constructor() {
  companion object {
    /**
     * Each call returns a new object that carries only the action id and no arguments.
     */
    fun toMainActivityDirection(): NavDirections = ActionOnlyNavDirections(R.id.toMainActivity)
  }
}
