package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Animates the given [scale] to the `zoomed in` state using a tween animation.
 */
suspend fun zoomIn(scale: Animatable<Float, AnimationVector1D>) {
    // Fixed 2.5x target over 250 ms, within transformState's 1f..10f bounds.
    scale.animateTo(2.5f, tween(250))
}
