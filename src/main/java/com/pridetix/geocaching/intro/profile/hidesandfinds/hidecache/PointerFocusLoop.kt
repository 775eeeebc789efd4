package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType

/**
 * Sets [hasFocus] while a pointer presses or moves over the map and clears it on release or exit.
 */
internal suspend fun AwaitPointerEventScope.awaitPointerFocusLoop(hasFocus: MutableState<Boolean>) {
    while (true) {
        // The Initial pass sees each event before the map's own handlers, so focus is tracked even
        // for gestures the map consumes.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (event.type == PointerEventType.Press || event.type == PointerEventType.Move) {
            hasFocus.value = true
        } else if (event.type == PointerEventType.Release || event.type == PointerEventType.Exit) {
            hasFocus.value = false
        }
    }
}
