package com.pridetix.geocaching.intro.ui.compose

import a0.MutableInteractionSource
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import c2.colorResource
import c2.stringResource
import s2.dp
import kotlin.Pair

/**
 * Menu without a scrim or fillMaxSize: the outer Box wraps the panel, so dismiss fires only on
 * taps that reach the Box around the rows.
 */
@Composable
fun DrawDialogContentOverlayMenu(
  dismiss: () -> Unit,
  menuItems: List<Pair<Int, () -> Unit>>,
) {
  val rowModifier = Modifier
    .fillMaxWidth()
    .defaultMinSize(minHeight = 52.dp)
    .background(asColor(AppTheme.colors().surface()))
  Box(
    modifier = Modifier
      .clickableWithInteraction(onClick = dismiss),
    contentAlignment = Alignment.TopStart
  ) {
    Column(
      modifier = Modifier
        .padding(horizontal = 16.dp)
        .background(
          color = asColor(AppTheme.colors().surface()),
          shape = RoundedCornerShape(4.dp)
        )
        .padding(horizontal = 16.dp)
        .align(Alignment.Center),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      menuItems.forEach {
        // A row tap runs only its own action and never calls dismiss, so an item that should close
        // the menu must do so itself.
        Row(
          modifier = rowModifier.clickableWithInteraction(onClick = it.second),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Start
        ) {
          Text(text = stringResource(it.first), style = Style.body)
        }
      }
    }
  }
}

/** Resolves a color resource id to a [Color]. */
@Composable
fun asColor(colorRes: Int): Color = colorResource(colorRes)

/**
 * Full-screen variant: the scrim Box fills the screen, so a tap anywhere outside the rows
 * dismisses.
 */
@Composable
fun DrawOverlayMenu(
  dismiss: () -> Unit,
  menuItems: List<Pair<Int, () -> Unit>>,
) {
  val rowModifier = Modifier
    .fillMaxWidth()
    .defaultMinSize(minHeight = 52.dp)
    .background(asColor(AppTheme.colors().surface()))
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(asColor(AppTheme.colors().scrim()))
      .clickableWithInteraction(onClick = dismiss),
    contentAlignment = Alignment.TopStart
  ) {
    Column(
      modifier = Modifier
        .padding(horizontal = 16.dp)
        .background(
          color = asColor(AppTheme.colors().surface()),
          shape = RoundedCornerShape(4.dp)
        )
        .padding(horizontal = 16.dp)
        .align(Alignment.Center),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      menuItems.forEach {
        Row(
          modifier = rowModifier.clickableWithInteraction(onClick = it.second),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Start
        ) {
          Text(text = stringResource(it.first), style = Style.body)
        }
      }
    }
  }
}

/** Clickable that remembers its own interaction source when none is given. */
fun Modifier.clickableWithInteraction(
  interactionSource: MutableInteractionSource? = null,
  enabled: Boolean = true,
  onClickLabel: String? = null,
  role: Role? = null,
  indication: Indication? = null,
  onClick: () -> Unit
): Modifier = composed {
  // composed is needed because remember may only run inside composition; with no source given,
  // each modified element keeps its own source across recompositions. A null indication draws no
  // press feedback.
  clickable(
    interactionSource = interactionSource ?: remember { MutableInteractionSource() },
    indication = indication,
    enabled = enabled,
    onClickLabel = onClickLabel,
    role = role,
    onClick = onClick
  )
}
