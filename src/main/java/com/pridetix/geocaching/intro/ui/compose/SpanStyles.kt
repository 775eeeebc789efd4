package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle

/** Styles for spans of an annotated text (a price and its label), from [AppTypography]; a span keeps the text's colour. */
class SpanStyles(private val typography: AppTypography = AppTypography()) {
    fun bold(): TextStyle = typography.bodyLargeBold
    fun caption(): TextStyle = typography.bodyMedium
    fun highlight(): TextStyle = typography.bodyMediumBold
}

/** The style of a legacy (earlier) price shown under the current one: this style in the secondary text colour. */
@Composable
@ReadOnlyComposable
fun TextStyle.toLegacyPriceStyle(): TextStyle = copy(color = AppTheme.colors.textSecondary)
