/*
 * Composes a single-line top bar title. It shows the username only while the header is collapsed,
 * so the name is not repeated beside the expanded header.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextOverflow

class IconTopBarTitleContent(
  private val headerState: State<HeaderState>,
  private val viewModel: NewProfileViewModel
) {

  @Composable
  fun content() {
    // In every other header state the title is empty rather than absent.
    val title = if (headerState.value == HeaderState.COLLAPSED) {
      viewModel.user.username
    } else {
      ""
    }
    Text(
      text = title,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1
    )

  }
}
