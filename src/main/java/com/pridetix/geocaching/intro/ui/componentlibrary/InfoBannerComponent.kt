package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.ui.graphics.Color

/**
 * leadingIcon may be null; the colors are the theme's Compose colors.
 */
data class InfoBannerComponent(
    val leadingIcon: Int?,
    val iconColor: Color,
    val bgColor: Color,
    val txtColor: Color,
    val closeColor: Color,
    val linkColor: Color,
)
