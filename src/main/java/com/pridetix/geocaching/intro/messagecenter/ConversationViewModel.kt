/*
 * Holds the state for one message conversation screen: loading it, sending, retrying and deleting
 * messages, and checking typed geocache codes. loadConversation shows a stored copy first, then a
 * server copy when connected, and then keeps listening on the shared update bus, reloading
 * whenever an update names the same conversation. submit, retry and delete post to that bus after
 * changing data, so that listener is what refreshes conversationStateFlow. submitStateFlow is one
 * busy flag shared by sending, retrying, deleting and code validation.
 */
package com.pridetix.geocaching.intro.messagecenter

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.repository.IGCRepository
import com.pridetix.geocaching.intro.types.igc.Message
import com.pridetix.geocaching.intro.types.igc.Participant
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.NetworkMonitor
import conversation.ConversationData
import conversation.ConversationUpdate
import conversation.ConversationUpdateBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class ConversationViewModel(
    private val igcRepository: IGCRepository,
    private val user: CurrentUser,
    private val igcUpdateFlow: ConversationUpdateBus,
    val networkMonitor: NetworkMonitor,
    private val legacyGeocacheRepo: LegacyGeocacheRepo
) : ViewModel() {
    /**
     * Written by setGcCode and cleared by submit; the UI reads it only through gcCodeFlow.
     */
    private val gcCodeInput = MutableStateFlow<String?>(null)
    val gcCodeFlow: StateFlow<String?> = gcCodeInput
    fun setGcCode(s: String?) {
        gcCodeInput.value = s
    }

    val imageUri = MutableStateFlow<Uri?>(null)
    /** Id of the last message the user had seen, from the launching intent; null when unknown. */
    var lastViewedMessageId: String? = null
    val messageText: MutableState<String> = mutableStateOf("")

    private val conversationState =
        MutableStateFlow<ConversationUiState>(ConversationUiState.Loading)
    val conversationStateFlow: StateFlow<ConversationUiState> = conversationState

    private val submitState = MutableStateFlow<GeocodeLookupState>(GeocodeLookupState.Idle)
    val submitStateFlow: StateFlow<GeocodeLookupState> = submitState

    /**
     * Ignored until a conversation is Loaded. The message is queued and a local update posted
     * before any network call, so it shows at once. The text and image inputs are then cleared.
     * Offline, the repository's failure handling runs and a second local update shows its result.
     * Online, the message is sent and a non-local update makes the listener reload from the
     * server.
     */
    fun submit(guid: String, context: Context) {
        if (conversationStateFlow.value !is ConversationUiState.Loaded) {
            return
        }
        gcCodeInput.value = null

        submitState.value = GeocodeLookupState.PleaseWait

        // try to send the message
        viewModelScope.launch {
            // The attachment list holds the picked image, and is empty when no image is picked.
            val message =
                igcRepository.queueNewMessage(
                    guid,
                    user.publicGuid,
                    messageText.value,
                    listOfNotNull(imageUri.value?.toString())
                )
            submitState.value = GeocodeLookupState.Idle
            igcUpdateFlow.emit(ConversationUpdate(guid, local = true))
            messageText.value = ""
            imageUri.value = null

            if (!networkMonitor.isConnected()) {
                igcRepository.handleSendFailure(message, guid, context)
                igcUpdateFlow.emit(ConversationUpdate(guid, local = true))
                return@launch
            }

            igcRepository.sendMessage(guid, message, context)
            igcUpdateFlow.emit(ConversationUpdate(guid))
        }
    }

    fun clearSubmitState() {
        submitState.value = GeocodeLookupState.Idle
    }

    companion object {}

    /**
     * Runs the lookup on the IO dispatcher while the busy flag is set, with the same second
     * argument on every call. A failed lookup is invalid. A found cache is invalid only if it is
     * archived and the user may see it, meaning a premium user or a non-premium cache. An archived
     * premium cache checked by a non-premium user therefore counts as valid. Ends in Idle or
     * UnableToFindGeocache.
     */
    suspend fun validateGcCode(text: String): Boolean {
        submitState.value = GeocodeLookupState.PleaseWait
        val valid = withContext(Dispatchers.IO) {
            when (val result = legacyGeocacheRepo.loadGeocacheLocallyWithServerFallback(text, true)) {
                is ApiResult.Failure -> {
                    false
                }

                is ApiResult.Success -> when {
                    result.value.archived && (user.isPremiumMember() || !result.value.isPremium) -> false
                    else -> true
                }
            }
        }
        submitState.value =
            if (valid) GeocodeLookupState.Idle else GeocodeLookupState.UnableToFindGeocache
        return valid
    }

    /**
     * Sends again without checking connectivity. It then posts a non-local update, so the
     * conversation is reloaded from the server with local fallback.
     */
    fun retry(message: Message, guid: String, context: Context) {
        viewModelScope.launch {
            submitState.value = GeocodeLookupState.PleaseWait
            igcRepository.sendMessage(guid, message, context)
            submitState.value = GeocodeLookupState.Idle
            igcUpdateFlow.emit(ConversationUpdate(guid, local = false))
        }
    }

    val messages = MutableStateFlow(emptyList<ImageInfo>())
    val scrollPosition = MutableStateFlow(-1)

    /**
     * Posts a local update, so the listener rereads the stored conversation without a server call.
     */
    fun delete(message: Message, guid: String) {
        viewModelScope.launch {
            submitState.value = GeocodeLookupState.PleaseWait
            igcRepository.deleteMessage(message)
            submitState.value = GeocodeLookupState.Idle
            igcUpdateFlow.emit(ConversationUpdate(guid, local = true))
        }
    }

    /**
     * Maps participants by accountId. It gives an empty map while the state is not Loaded or has
     * no participants. Each state becomes a single-value flow, so each emission reflects only the
     * latest state.
     */
    val participantsFlow: Flow<Map<String, Participant>> = conversationStateFlow.flatMapLatest { state ->
        (state as? ConversationUiState.Loaded)?.data?.conversation?.participants
            ?.associateBy { it.accountId }?.let(::flowOf) ?: emptyMap<String, Participant>().let(::flowOf)
    }

    /**
     * Each call launches its own coroutine, and it stays alive until viewModelScope is cancelled.
     */
    fun loadConversation(conversationGuid: String) {
        viewModelScope.launch {
            val localConversation = igcRepository.loadConversationById(conversationGuid)
            // The offline flag reflects connectivity at the moment the stored copy is shown.
            if (localConversation != null) {
                conversationState.value =
                    ConversationUiState.Loaded(ConversationData(localConversation, offline = !networkMonitor.isConnected()))
            }
            if (networkMonitor.isConnected()) {
                val conversationData =
                    igcRepository.loadConversationFromServerWithLocalFallback(conversationGuid)
                if (conversationData != null) {
                    conversationState.value = ConversationUiState.Loaded(conversationData)
                    igcRepository.updateLastViewed(
                        conversationGuid,
                        conversationData.conversation,
                        user
                    )
                }
            }
            // collectLatest cancels a reload still running when a newer update arrives. Updates
            // for other conversation ids are skipped.
            igcUpdateFlow.updates.collectLatest { (guid, local) ->
                if (guid != conversationGuid) {
                    return@collectLatest
                }
                val updateData =
                    when {
                        // Local updates reread storage with messages included and mark the result
                        // offline. Other updates try the server first.
                        local -> igcRepository.loadConversationById(
                            conversationGuid,
                            withMessages = true
                        )?.let { ConversationData(it, offline = true) }

                        else -> igcRepository.loadConversationFromServerWithLocalFallback(
                            conversationGuid
                        )
                    }
                // A null result leaves the shown state unchanged. Otherwise the shown state is
                // replaced and the last-viewed marker is updated.
                if (updateData != null) {
                    conversationState.value = ConversationUiState.Loaded(updateData)
                    igcRepository.updateLastViewed(
                        conversationGuid,
                        updateData.conversation,
                        user
                    )
                }
            }
        }
    }

    /**
     * Both values are copied from the user once, when the view model is built.
     */
    val username: String = user.username
    val publicGuid: String = user.publicGuid
}
