package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset

private const val minScale = 1f
private const val maxScale = 10f

/**
 * Updates the given [scale] and [offset] states. Scale is calculated from the [zoom] and limited by
 * the [minScale] and [maxScale] bounds.
 * Offset is updated directly using the value from [targetOffset].
 */
suspend fun transformState(
    scale: Animatable<Float, AnimationVector1D>,
    zoom: Float,
    offset: Animatable<Offset, AnimationVector2D>,
    targetOffset: Offset
) {
    // Zoom is a multiplicative factor: 2f at scale 6f gives 12f, clamped to 10f. snapTo follows
    // the gesture without animating.
    scale.snapTo((scale.value * zoom).coerceIn(minScale..maxScale))
    offset.snapTo(targetOffset)
}
