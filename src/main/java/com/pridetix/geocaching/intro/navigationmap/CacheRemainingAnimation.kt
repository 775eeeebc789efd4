/*
 * Moves the progress animatable at once by a distance unpacked from timerMilliLeft, caps the
 * result, and reports it to makeProgress.
 */
package com.pridetix.geocaching.intro.navigationmap

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.d2_2
import l1.e_2
import com.pridetix.geocaching.intro.util.NetworkResult
import navmap.OffsetResult

suspend fun animateCacheRemaining(
        progress: Animatable<Float, AnimationVector1D>,
        timerMilliLeft: e_2,
        mapSizeState: d2_2,
        makeProgress: (NetworkResult) -> Unit) {
    // low 32 bits of the packed value, read as a float
    val distance = Float.fromBits((timerMilliLeft.t() and 0xffffffffL).toInt())
    val newTarget = progress.value - distance
    // The result is capped by the offset value: progress 50f minus a distance of 10f gives 40f,
    // which becomes 30f if the offset is 30f.
    progress.snapTo(minOf(newTarget, mapSizeState.getOffsetValue()))
    makeProgress(OffsetResult(progress.value))
}
