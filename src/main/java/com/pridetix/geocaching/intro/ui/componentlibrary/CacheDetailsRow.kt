package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

/**
 * A row of the cache details screen: [title] over [desc] beside [displayIcon], tappable when
 * [onClick] is given. Drawn by the component library's FindGeocacheRow.
 */
@Composable
fun CacheDetailsRow(
    title: String,
    desc: String,
    displayIcon: Painter?,
    componentState: ComponentState,
    onClick: (() -> Unit)?
) {
    FindGeocacheRow(title, desc, displayIcon, displayIcon, componentState, onClick)
}
