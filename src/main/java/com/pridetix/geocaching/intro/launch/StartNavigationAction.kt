/*
 * Sealed navigation states: Idle, which StartFragment ignores, and NavigateTo, which carries the
 * directions to navigate with.
 */
package com.pridetix.geocaching.intro.launch

import androidx.navigation.NavDirections

sealed class StartNavigationAction {
  sealed class NavigationState : StartNavigationAction() {
    object Idle : NavigationState()

    class NavigateTo(val direction: NavDirections) : NavigationState()
  }
}
