/*
 * Button styling values: two colors, an optional border, a shape and an alpha, compared by value.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

data class ButtonComponentInfo(
    val backgroundColor: Color,
    val contentColor: Color,
    val border: BorderStroke?,
    val shape: Shape,
    val alpha: Float,
)
