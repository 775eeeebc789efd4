/*
 * Screen header data: a title, a nullable icon defaulting to R.drawable.arrow_back_white, colors,
 * optional menu items and an up-navigation callback.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.ui.graphics.Color
import com.pridetix.geocaching.intro.R

data class HeaderComponent(
    val title: Int,
    val iconRes: Int? = R.drawable.arrow_back_white,
    val colors: Colors,
    val shownMenuItems: List<MenuItem> = emptyList(),
    val overFlowMenu: MenuItem? = null,
    val onNavigateUp: () -> Unit,
) {
    data class Colors(
        val backgroundColor: Color,
        val contentColor: Color,
    )
}
