package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/** Tracks pointer presses over the coordinates view, updating [hasFocus] as the user interacts. */
internal fun Modifier.trackFocusPointer(hasFocus: MutableState<Boolean>): Modifier {
    // Keyed on Unit, so the handler is never restarted and keeps the first hasFocus passed.
    return this.pointerInput(Unit) {
        awaitPointerEventScope {
            awaitPointerFocusLoop(hasFocus)
        }
    }
}
