/*
 * Routes each conversation interaction and its string argument to
 * ConversationActivity2.handleInteractionStatic for the wrapped activity.
 */
package com.pridetix.geocaching.intro.messagecenter

internal class InteractionHandler(private val receiver: ConversationActivity2) : Function2<ConversationInteraction, String, Unit> {

    override operator fun invoke(p0: ConversationInteraction, p1: String) {
        ConversationActivity2.handleInteractionStatic(receiver, p0, p1)
    }
}
