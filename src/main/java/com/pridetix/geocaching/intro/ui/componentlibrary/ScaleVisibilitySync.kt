package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

/**
 * Syncs the [visible] state with the current [scale]. [visible] is set to true if the [scale] equals `1f`.
 */
fun syncVisibility(scale: Animatable<Float, AnimationVector1D>, visible: MutableState<Boolean>) {
    // Exact comparison, so this writes false whenever any zoom remains, even while zoomOut is
    // still animating.
    visible.value = scale.value == 1f
}
