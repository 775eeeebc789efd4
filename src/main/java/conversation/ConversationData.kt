package conversation

import com.pridetix.geocaching.intro.types.igc.Conversation

/**
 * A conversation as loaded for its screen; [offline] is true when it is the stored copy rather than
 * the server's.
 */
data class ConversationData(val conversation: Conversation, val offline: Boolean)
