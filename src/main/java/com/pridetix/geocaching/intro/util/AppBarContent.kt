package com.pridetix.geocaching.intro.util

import androidx.compose.runtime.Composable

/**
 * Hosts a screen's own Compose top app bar (used where the activity's action bar is hidden while
 * the screen shows): the bar is drawn as the given content.
 */
@Composable
fun appBarContent(content: @Composable () -> Unit) {
    content()
}
