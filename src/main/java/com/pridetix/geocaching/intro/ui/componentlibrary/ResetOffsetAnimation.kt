package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset

/**
 * Animates the given [offset] to the `reset` state using a tween animation.
 */
suspend fun resetOffset(offset: Animatable<Offset, AnimationVector2D>) {
    // Same 250 ms as zoomOut, so pan and scale settle together when launched side by side.
    offset.animateTo(Offset.Zero, tween(250))
}
