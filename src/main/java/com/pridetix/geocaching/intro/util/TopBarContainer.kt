package com.pridetix.geocaching.intro.util

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Holds a top app bar on its own raised surface, so the bar casts a shadow over the content
 * scrolling under it.
 */
@Composable
fun TopBarContainer(content: @Composable () -> Unit) {
    Surface(shadowElevation = 4.dp) { content() }
}
