package com.pridetix.geocaching.intro.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.compose.AppTheme

/** Least height of a tappable list row. */
val minRowHeight: Dp = 56.dp

/** Takes taps without the press ripple. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/** Draws the content in the app theme. */
@Composable
fun ThemedContent(content: @Composable () -> Unit) = AppTheme(content = content)
