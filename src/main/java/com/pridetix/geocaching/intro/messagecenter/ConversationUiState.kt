package com.pridetix.geocaching.intro.messagecenter

import conversation.ConversationData

/**
 * What the conversation screen shows: nothing yet while loading, then the loaded conversation.
 */
sealed class ConversationUiState {
    object Loading : ConversationUiState()

    data class Loaded(val data: ConversationData) : ConversationUiState()
}
