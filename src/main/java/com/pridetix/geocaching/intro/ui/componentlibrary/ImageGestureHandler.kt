/*
 * Turns taps on an image into zoom animations and visibility toggles. A double tap on a loaded
 * image with scale exactly 1 zooms to 2.5 with zoomIn and moves the offset with animateToTapPoint.
 * At any other scale, zoomOut and resetOffset bring it back to scale 1 and a zero offset. A single
 * tap flips the visible state, and flips the controls state only when onItemTap is null.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import s2.s_2

/**
 * Double tap toggles the zoom of a loaded image, single tap toggles the visible and controls states.
 */
fun imageGestureHandler(
    imageState: MutableState<ImageState2>,
    scale: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    offset: Animatable<Offset, AnimationVector2D>,
    scaleIndication: MutableState<s_2>,
    onItemTap: ((Int) -> Unit)?,
    visibleState: MutableState<Boolean>,
    controlsState: MutableState<Boolean>
): PointerInputEventHandler = PointerInputEventHandler {
    detectTapGestures(
        onDoubleTap = { tapOffset: Offset ->
            if (imageState.value is ImageState2.Loaded) {
                // The comparison is exact, so any other scale, such as 1.2 left by a pinch, counts
                // as zoomed and the tap zooms out.
                if (scale.value == 1f) {
                    // Scale and offset run in separate coroutines so they animate in parallel;
                    // awaiting both in one coroutine would run them one after the other.
                    scope.launch {
                        zoomIn(scale)
                    }
                    scope.launch {
                        animateToTapPoint(offset, tapOffset, scaleIndication)
                    }
                } else {
                    scope.launch {
                        zoomOut(scale)
                    }
                    scope.launch {
                        resetOffset(offset)
                    }
                }
            }
        },
        onTap = { offset: Offset ->
            // On error both states are always shown; otherwise they are toggled.
            if (imageState.value !is ImageState2.ErrorState) {
                visibleState.writeVisibleState(!visibleState.readVisibleState())
                if (onItemTap == null) {
                    controlsState.writeControlsState(!controlsState.readControlsState())
                }
            } else {
                visibleState.writeVisibleState(true)
                controlsState.writeControlsState(true)
            }
        },
    )
}
