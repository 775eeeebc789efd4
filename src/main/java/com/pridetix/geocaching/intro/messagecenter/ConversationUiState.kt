package com.pridetix.geocaching.intro.messagecenter

import conversation.ConversationData

/**
 * What the conversation screen shows: nothing yet while loading, then the loaded conversation
 * (Empty: a conversation without messages, drawn as the empty-messages state).
 */
sealed class ConversationUiState {
    object Loading : ConversationUiState()

    object Empty : ConversationUiState()

    data class Loaded(val data: ConversationData) : ConversationUiState()
}
