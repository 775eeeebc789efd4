/*
 * A callback that, when invoked, stores its fixed message into the shared MutableState, so readers
 * of that state see that message as selected.
 */
package com.pridetix.geocaching.intro.messagecenter

import androidx.compose.runtime.MutableState
import com.pridetix.geocaching.intro.types.igc.Message

internal class SetMessageAction(
    private val messageState: MutableState<Message?>,
    private val message: Message
) : Function0<Unit> {

    fun setMessage() {
        messageState.value = message
    }

    override operator fun invoke() {
        setMessage()
    }
}
