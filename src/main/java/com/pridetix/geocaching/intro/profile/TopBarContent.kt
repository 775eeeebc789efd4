/*
 * Wraps the navigation icon in a button that calls onBack when tapped. The icon inside reads the
 * header state and can change it through the model.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * Presents the navigation icon button of the top app bar.
 */
internal class TopBarContent(
  private val onBack: () -> Unit,
  private val headerState: State<HeaderState>,
  private val model: ProfileViewModel
  ) {

  @Composable
  operator fun invoke() {
    // A new TopBarNavIconContent is built each time this content composes, from the same state and
    // model.
    IconButton(
      onClick = onBack,
      content = {
        TopBarNavIconContent(
          headerState = headerState,
          model = model
        ).invoke()
      }
    )
  }
}
