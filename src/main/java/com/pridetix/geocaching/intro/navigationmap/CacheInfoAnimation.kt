/*
 * Picks a target for the info panel's progress animation from two state holders, then hands it to
 * animateProgress, whose callback values reach makeProgress wrapped in OffsetResult.
 */
package com.pridetix.geocaching.intro.navigationmap

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.d2_2
import com.pridetix.geocaching.intro.util.NetworkResult
import navmap.OffsetResult

/**
 * Animates [progress] towards the offset while the size is positive, otherwise towards zero.
 */
suspend fun animateCacheInfo(
        progress: Animatable<Float, AnimationVector1D>,
        sizeState: d2_2,
        offsetState: d2_2,
        makeProgress: (NetworkResult) -> Unit
) {
    val infoHeight = sizeState.getSizeValue()
    // A size of 0f or below sets the target to 0f, whatever the offset is.
    val desired = when {
        infoHeight > 0f -> offsetState.getOffsetValue()
        else            -> 0f
    }
    animateProgress(progress, desired) { makeProgress(OffsetResult(it)) }
}
