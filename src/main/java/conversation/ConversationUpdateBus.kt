package conversation

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * A conversation whose messages changed: local for a change made on this device (sent, resent,
 * deleted), not local for one that a sync brought in.
 */
data class ConversationUpdate(val guid: String, val local: Boolean = false)

/**
 * The app-wide stream of conversation updates: the sync worker and the conversation screen emit,
 * the open conversation screen collects.
 */
@Singleton
class ConversationUpdateBus @Inject constructor() {
    private val flow = MutableSharedFlow<ConversationUpdate>(extraBufferCapacity = 16)

    val updates: SharedFlow<ConversationUpdate> = flow.asSharedFlow()

    suspend fun emit(update: ConversationUpdate) {
        flow.emit(update)
    }
}
