/*
 * Lists the user actions on a conversation screen as a sealed hierarchy, so a `when` over them can
 * be exhaustive. Objects carry no data, and classes carry the message, participant, photo URLs or
 * code being acted on.
 */
package com.pridetix.geocaching.intro.messagecenter

import com.pridetix.geocaching.intro.types.igc.Message
import com.pridetix.geocaching.intro.types.igc.Participant

sealed class ConversationInteraction {
    data object AttachPhoto : ConversationInteraction()
    data object DismissPhotoView : ConversationInteraction()
    data object Submit : ConversationInteraction()
    data class Delete(val message: Message) : ConversationInteraction()
    data class Retry(val message: Message) : ConversationInteraction()
    data class ViewPhoto(val urlList: List<String>, val index: Int, val message: String?) : ConversationInteraction()
    data class OpenOtherUserProfile(val participant: Participant) : ConversationInteraction()
    data class ViewGCCode(val gcCode: String) : ConversationInteraction()
}
