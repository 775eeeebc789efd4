/*
 * Composes the message at a lazy list index by calling the activity's drawMessage with the loaded
 * conversation, participants, both username sources and the interaction handler. It creates a new
 * SelectMessageAction for each item, which writes that message into the shared selected state.
 */
package com.pridetix.geocaching.intro.messagecenter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.pridetix.geocaching.intro.types.igc.Message

internal class LazyMessageItems(
    private val messages: List<Message>,
    private val activity: ConversationActivity,
    private val uiState: ConversationUiState,
    private val participants: Map<*, *>,
    private val viewModel: ConversationViewModel,
    private val username: State<String?>,
    private val onAction: (ConversationInteraction, String) -> Unit,
    private val selected: MutableState<Message?>
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val message = messages[index]
        activity.apply {
            // Requires uiState to be Loaded. The unchecked cast throws ClassCastException for any
            // other state when an item composes.
            drawMessage(
                (uiState as ConversationUiState.Loaded).data.conversation,
                message,
                participants,
                viewModel.username,
                username.value,
                SelectMessageAction(selected, message),
                onAction
            )
        }
    }
}
