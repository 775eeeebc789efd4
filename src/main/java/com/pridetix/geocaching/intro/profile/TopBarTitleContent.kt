/*
 * Shows the username as the top bar title only while the header is collapsed, and an empty title
 * otherwise. A tap on the title flips the header between collapsed and expanded through the model.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.pridetix.geocaching.intro.util.rippleClickable

/**
 * Presents the title of the top app bar
 */
internal class TopBarTitleContent(
  private val headerState: State<HeaderState>,
  private val profile: UserProfileData,
  private val model: ProfileViewModel
) {
  @Composable
  operator fun invoke() {
    val title = if (headerState.value == HeaderState.COLLAPSED) {
      profile.header.user.username
    } else {
      ""
    }
    // With maxLines 1 and ellipsis overflow, a long username is cut to one line ending in an
    // ellipsis.
    Text(
      modifier = Modifier.rippleClickable(
        onClick = remember(headerState, model) {
          { toggleHeader(headerState, model) }
        }
      ),
      text = title,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
    )
  }

  /**
   * Reads the state when tapped, not when composed, so it always acts on the current value.
   * COLLAPSED becomes EXPANDED, and any other value becomes COLLAPSED.
   */
  private fun toggleHeader(
    headerState: State<HeaderState>,
    model: ProfileViewModel
  ) {
    if (headerState.value == HeaderState.COLLAPSED) {
      model.setHeaderState(HeaderState.EXPANDED)
    } else {
      model.setHeaderState(HeaderState.COLLAPSED)
    }
  }
}
