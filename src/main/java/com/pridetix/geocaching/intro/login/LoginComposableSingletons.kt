package com.pridetix.geocaching.intro.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/**
 * The lambda is created once and shared by every use, not rebuilt per call.
 */
internal object LoginComposableSingletons {

    // Content shown inside the login screen's AnimatedVisibility
    val lambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        LoginInstructionsContent()
    }
}
