/*
 * Forwards each conversation interaction and its code to the activity's handleInteraction as a
 * plain function value.
 */
package com.pridetix.geocaching.intro.messagecenter

internal class InteractionHandlerReference(val activity: ConversationActivity) :
    (ConversationInteraction, String) -> Unit {
    override fun invoke(action: ConversationInteraction, code: String) {
        activity.handleInteraction(action, code)
    }
}
