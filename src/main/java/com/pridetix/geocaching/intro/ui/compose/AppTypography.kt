/*
 * Builds the app's text styles from two font families at fixed sp sizes, each with a matching line
 * height.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * A null weight leaves the weight to the font family; sizes in sp follow the user's font scale.
 */
private fun style(size: Int, lineHeight: Int, font: FontFamily, weight: FontWeight? = null) =
    TextStyle(fontSize = size.sp, lineHeight = lineHeight.sp, fontFamily = font, fontWeight = weight)

/** The app's eleven text styles; [Style] hands them out with the theme's text colour. */
class AppTypography {
    // This is the only style with an explicit weight; the other bold variants differ by font
    // family instead.
    val labelBold = style(22, 26, fontRegular, FontWeight.Bold)
    val titleLarge = style(22, 26, fontRegular)
    val titleLargeBold = style(19, 22, fontMedium)
    val titleMedium = style(18, 22, fontRegular)
    val titleMediumBold = style(18, 22, fontMedium)
    val bodyLarge = style(16, 20, fontRegular)
    val bodyLargeBold = style(16, 20, fontMedium)
    val headlineSmall = style(14, 18, fontRegular)
    val label = style(14, 18, fontMedium)
    val bodyMedium = style(12, 16, fontRegular)
    val bodyMediumBold = style(12, 16, fontMedium)
}
