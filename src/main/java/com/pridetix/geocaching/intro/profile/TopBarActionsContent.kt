/*
 * Renders the top bar's menu actions in a row by passing the menu items and action callback to
 * showActions.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal class TopBarActionsContent(
  private val items: List<ProfileItem.ProfileMenuItem>,
  private val onAction: (ProfileItem) -> Unit
) {
  @Composable
  operator fun invoke(
    scope: RowScope
  ) = showActions(items, onAction)
}
