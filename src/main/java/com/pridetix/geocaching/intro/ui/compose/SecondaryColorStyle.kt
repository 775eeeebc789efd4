package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle

/** This style in the theme's secondary text colour (counters, hints under fields). */
@Composable
@ReadOnlyComposable
fun TextStyle.withSecondaryColor(): TextStyle = copy(color = AppTheme.colors.secondaryText)
