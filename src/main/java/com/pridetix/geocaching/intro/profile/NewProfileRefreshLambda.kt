/*
 * Keeps one composable lambda that draws the swipe-to-refresh indicator in the app's accent and
 * contrast colors, held in an object so every use shares the same instance.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import com.pridetix.geocaching.intro.util.MaterialDefaults

internal object NewProfileRefreshLambda {
  /**
   * The refresh state and trigger distance come from the swipe-refresh container and pass through
   * unchanged, so only the colors are decided here.
   */
  val refreshIndicator: @Composable (SwipeRefreshState, Dp) -> Unit = { swipeRefreshState: SwipeRefreshState,
                                                                         trigger: Dp ->
    SwipeRefreshIndicator(
        swipeRefreshState, trigger,
        contentColor = MaterialDefaults.colorsFor().accentColor,
        backgroundColor = MaterialDefaults.colorsFor().contrastColor)
  }
}
