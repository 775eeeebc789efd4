package com.pridetix.geocaching.intro.messagecenter

import com.pridetix.geocaching.intro.types.igc.Message
import com.pridetix.geocaching.intro.types.igc.Participant

/**
 * Object cases carry no data. Class cases carry the message, participant, URLs or code they act
 * on.
 */
sealed class ConversationAction {
    data object AttachPhoto : ConversationAction()
    data object DismissPhotoView : ConversationAction()
    data object Submit : ConversationAction()
    data class Delete(val message: Message) : ConversationAction()
    data class Retry(val message: Message) : ConversationAction()
    /**
     * index is expected to point into urlList.
     */
    data class ViewPhoto(val urlList: List<String>, val index: Int, val message: String?) : ConversationAction()
    data class OpenOtherUserProfile(val participant: Participant) : ConversationAction()
    data class ViewGCCode(val gcCode: String) : ConversationAction()
}
