/*
 * Renders one row of a lazy message list: for the given index it looks up the message and passes
 * it, with the loaded conversation, current user code and draft text, to
 * ConversationActivity2.messageLineItemStatic. A SetMessageAction for that message is kept in the
 * composer, so the row gets the same select callback until the message changes.
 */
package com.pridetix.geocaching.intro.messagecenter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.pridetix.geocaching.intro.types.igc.Message

class ConversationItems(
    private val messages: List<Message>,
    private val activity: ConversationActivity2,
    private val conversationState: ConversationState,
    private val messageStates: Map<String, Any>,
    private val model: ConversationViewModel,
    private val draftState: State<*>,
    private val onInteraction: Function2<ConversationInteraction, String, Unit>,
    private val selectedState: MutableState<Message?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    fun drawItem(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var newChanged = changed
        // A two-bit field is filled in only when the caller left it zero: here 4 if the composer
        // reports that the scope changed, else 2. The index field below uses 32 or 16 the same
        // way.
        if (changed and 6 == 0) {
            newChanged = newChanged or if (composer.changed(scope)) 4 else 2
        }
        if (changed and 48 == 0) {
            newChanged = newChanged or if (composer.changed(index)) 32 else 16
        }
        // The body is skipped only when shouldExecute says so. Its first argument is false just
        // when the masked bits equal 146, for example 2, 16 and 128 set with bit 1 clear. Skipping
        // returns before any group is opened.
        if (!composer.shouldExecute(newChanged and 147 != 146, newChanged and 1)) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                802480018, newChanged, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
            )
        }
        val message = messages[index]
        composer.startReplaceableGroup(-838537922)
        // Requires the Loaded state: any other ConversationState makes this cast throw, as does a
        // draft value that is not a String.
        val conversation = (conversationState as ConversationState.Loaded).data.conversation
        val currentUser = model.currentUserCode()
        val draft = draftState.value as String
        composer.startReplaceableGroup(-581225723)
        val invalid = composer.changed(message)
        var onSelect = composer.rememberedValue()
        // The action is rebuilt only for a new message or on first composition; otherwise the
        // remembered instance is reused.
        if (invalid || onSelect === Composer.Empty) {
            onSelect = SetMessageAction(selectedState, message)
            composer.updateRememberedValue(onSelect)
        }
        composer.endReplaceableGroup()
        ConversationActivity2.messageLineItemStatic(
            activity,
            conversation,
            message,
            messageStates,
            currentUser,
            draft,
            onSelect as Function0<Unit>,
            onInteraction,
            composer,
            0
        )
        composer.endReplaceableGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        drawItem(scope, index, composer, changed)
    }
}
