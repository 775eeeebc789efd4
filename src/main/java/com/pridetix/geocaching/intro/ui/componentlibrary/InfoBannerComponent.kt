package com.pridetix.geocaching.intro.ui.componentlibrary

/**
 * leadingIcon may be null; all colors here are plain Int values, not Compose Color.
 */
data class InfoBannerComponent(
    val leadingIcon: Int?,
    val iconColor: Int,
    val bgColor: Int,
    val txtColor: Int,
    val closeColor: Int,
    val linkColor: Int,
)
