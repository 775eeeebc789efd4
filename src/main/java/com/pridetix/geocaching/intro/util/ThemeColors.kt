package com.pridetix.geocaching.intro.util

/** The theme palette under the names the util callers import. */
typealias ThemeColors = com.pridetix.geocaching.intro.ui.compose.AppColors
typealias AppColors = com.pridetix.geocaching.intro.ui.compose.AppColors
typealias AppTheme = com.pridetix.geocaching.intro.ui.compose.AppTheme
