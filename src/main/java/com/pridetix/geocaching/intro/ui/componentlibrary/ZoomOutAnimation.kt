package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Animates the given [scale] to the `zoomed out` state using a tween animation.
 */
suspend fun zoomOut(scale: Animatable<Float, AnimationVector1D>) {
    // Returns to exactly 1f, the value that double tap and syncVisibility test for.
    scale.animateTo(1f, tween(250))
}
