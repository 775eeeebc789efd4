package com.pridetix.geocaching.intro.messagecenter

import androidx.compose.runtime.MutableState
import com.pridetix.geocaching.intro.types.igc.Message

/**
 * Writes its message into the shared selected-message state when invoked. ReplyDeleteButtons later
 * resets that state to null.
 */
internal class SelectMessageAction(
    private val state: MutableState<Message?>,
    private val message: Message
) : () -> Unit {
    override fun invoke() {
        state.value = message
    }
}
