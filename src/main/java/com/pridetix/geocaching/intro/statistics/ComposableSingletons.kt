package com.pridetix.geocaching.intro.statistics

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R

/**
 * Holds the Compose lambdas used by the milestones screen.
 */
object ComposableSingletons {
  /**
   * Each val here is built once when the object loads, then reused.
   */
  object MilestonesFragmentKt {
    // Shows the offline title text.
    val `lambda-1`: @Composable () -> Unit = {
      Text(stringResource(R.string.generic_offline_title))
    }
  }
}
