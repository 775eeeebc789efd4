/*
 * Pairs a Compose painter icon with a text string.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.ui.graphics.painter.Painter

data class TextWithIcon(
    val icon: Painter,
    val text: String
)
