/*
 * Shows one message conversation as a Compose screen and passes user actions to a
 * ConversationViewModel. onCreate reads the conversation id from the launching intent, asks the
 * view model to load it, and draws a top bar above DrawConversationActivity.
 * DrawConversationActivity turns the view model's flows into the message list, photo preview,
 * input row, resend/delete dialog, image carousel and request overlay. Taps on messages, images,
 * the send button and the dialog buttons arrive in handleInteraction as a ConversationInteraction
 * plus the conversation id, which then calls the view model or opens other screens. Attaching a
 * photo goes through fragment results: the photo dialogs post results under fixed keys, the
 * listeners registered in onCreate start the camera or picker, and both launchers write the chosen
 * Uri into the view model's photo state.
 */
package com.pridetix.geocaching.intro.messagecenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.FullImageViewer
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFeatureEnabled
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.imagecapture.createPhotoUri
import com.pridetix.geocaching.intro.imagecapture.registerCamera
import com.pridetix.geocaching.intro.imagecapture.registerPhotoPicker
import com.pridetix.geocaching.intro.loggeocache.PhotoOptionsDialog
import com.pridetix.geocaching.intro.loggeocache.PhotoRemoveDialog
import com.pridetix.geocaching.intro.messagecenter.ConversationInteraction.Attach
import com.pridetix.geocaching.intro.messagecenter.ConversationInteraction.DeleteClicked
import com.pridetix.geocaching.intro.messagecenter.ConversationInteraction.Dismiss
import com.pridetix.geocaching.intro.messagecenter.ConversationInteraction.ProfileTapped
import com.pridetix.geocaching.intro.messagecenter.ConversationInteraction.Retry
import com.pridetix.geocaching.intro.messagecenter.ConversationInteraction.Send
import com.pridetix.geocaching.intro.messagecenter.ConversationInteraction.SendOrOfflineClicked
import com.pridetix.geocaching.intro.messagecenter.ConversationInteraction.ViewProfileClicked
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.EmptyState
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.types.igc.Conversation
import com.pridetix.geocaching.intro.types.igc.Message
import com.pridetix.geocaching.intro.types.igc.Participant
import com.pridetix.geocaching.intro.ui.componentlibrary.ConversationRowItem
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageCarousel
import com.pridetix.geocaching.intro.ui.componentlibrary.TextInputConfig
import com.pridetix.geocaching.intro.ui.componentlibrary.dpToPx
import com.pridetix.geocaching.intro.ui.compose.ErrorContent
import com.pridetix.geocaching.intro.ui.compose.InputField
import com.pridetix.geocaching.intro.ui.compose.LoadingIndicator
import com.pridetix.geocaching.intro.ui.compose.TextInputColors
import com.pridetix.geocaching.intro.ui.compose.TextStyles
import com.pridetix.geocaching.intro.ui.compose.appTypography
import com.pridetix.geocaching.intro.ui.compose.noRippleClickable
import com.pridetix.geocaching.intro.ui.compose.themeColor
import com.pridetix.geocaching.intro.ui.compose.themeColors
import com.pridetix.geocaching.intro.ui.compose.topBar
import com.pridetix.geocaching.intro.util.formatTimestamp
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject
import kotlinx.coroutines.launch

class ConversationActivity2 : Activity() {

    /**
     * Set by appComponent().inject(this) in onCreate. The lazy viewModel below reads it on first
     * access, so no code may touch viewModel before that injection runs.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Created lazily through vmFactory on first use and scoped to this activity, so the same
     * instance serves the launchers, the listeners and the Compose tree.
     */
    val viewModel: ConversationViewModel by viewModels { vmFactory }

    /**
     * Registered as a property initializer, while the activity is still being constructed.
     * Whatever Uri the picker hands back is written straight into the photo state, which drives
     * the preview, the camera icon and the send button.
     */
    private val photoPickerLauncher = registerPhotoPicker {
        viewModel.photo().value = it
    }

    /**
     * The camera result is stored the same way the picker's is, and then also reported to the view
     * model.
     */
    private val takeImageResult = registerCamera { uri: Uri? ->
        viewModel.photo().value = uri
        // onPhotoTaken runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // before it finishes.
        lifecycleScope.launch {
            viewModel.onPhotoTaken(uri)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Injection has to come before any use of viewModel, because the lazy delegate needs
        // vmFactory.
        appComponent().inject(this)
        registerFragmentResultListeners()
        val bundle = intent.extras
        // A missing conversation id throws and ends the launch. The message includes the extras to
        // help diagnose it. Intents built by createIntent always carry this key.
        val conversationGuid = bundle?.getString("com.pridetix.geocaching.intro.messagecenter.ConversationActivity2.CONVERSATION_GUID")
            ?: throw IllegalArgumentException("convoguid is null. extras: ${intent.extras}")
        // Loading starts before setContent, so the first composition may already see Loading or
        // cached data rather than an empty state.
        viewModel.load(conversationGuid)
        setContent {
            Column {
                // Falls back to an empty title when createIntent found no other participants and
                // left out the TITLE extra.
                val title = intent.getStringExtra("com.pridetix.geocaching.intro.messagecenter.ConversationActivity.TITLE") ?: ""
                topBar(title, {
                    // Back is sent through the dispatcher so that any registered back callbacks
                    // run before the activity finishes.
                    onBackPressedDispatcher.onBackPressed()
                })
                // handleInteraction is passed as a reference. The composables only report
                // interactions and never call the view model's send or delete methods directly.
                DrawConversationActivity(viewModel, conversationGuid, ::handleInteraction)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The Compose top bar drawn in setContent takes the place of the action bar, which is
        // hidden again on each resume.
        setUpActionBar {
            hide()
        }
        // This is the id saved by createIntent for the current user, or null when absent.
        // markViewed runs on every resume, not just the first.
        val lastViewedMessageId = intent.getStringExtra("com.pridetix.geocaching.intro.messagecenter.ConversationActivity.LAST_VIEWED_MESSAGE_ID")
        viewModel.markViewed(lastViewedMessageId)
    }

    /**
     * Each listener is tied to this activity as LifecycleOwner. It only gets results while the
     * activity is at least started, and it is removed when the activity is destroyed. A result
     * posted under any other key is not handled here.
     */
    private fun registerFragmentResultListeners() {
        val fm = supportFragmentManager
        fm.setFragmentResultListener(
            "TakePhotoKey", this,
            ::onTakePhotoResult
        )

        fm.setFragmentResultListener(
            "PhotoPickerKey", this,
            ::launchPhotoPicker
        )

        fm.setFragmentResultListener(
            "ViewPhotoKey", this,
            ::showPhotoViewer
        )

        fm.setFragmentResultListener(
            "RemovePhotoKey", this,
            ::clearPhoto
        )
    }

    /**
     * The result bundle is ignored. createPhotoUri supplies the Uri the camera writes to, and that
     * Uri comes back in the takeImageResult callback.
     */
    private fun onTakePhotoResult(requestKey: String, bundle: Bundle) {
        createPhotoUri {
            takeImageResult.launch(it)
        }
    }

    private fun launchPhotoPicker(requestKey: String, bundle: Bundle) {
        // ImageOnly limits the system picker to images, so the preview and AsyncImage never
        // receive video.
        photoPickerLauncher.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
    }

    private fun showPhotoViewer(requestKey: String, args: Bundle) {
        // Does nothing when no photo is attached.
        viewModel.photo().value?.let {
            startActivity(FullImageViewer.createIntent(this, it))
        }
    }

    private fun clearPhoto(requestKey: String, args: Bundle) {
        // Clearing the photo also switches the camera icon back and can turn the send button off
        // when the text is blank.
        viewModel.photo().value = null
    }

    /**
     * The photo state chooses the dialog. With a photo attached, the remove dialog receives its
     * Uri as a string. Otherwise the options dialog opens. Either dialog leads back here through
     * the fragment result keys.
     */
    private fun showPhotoOptions() {
        if (viewModel.photo().value != null) {
            PhotoRemoveDialog.show(
                supportFragmentManager,
                viewModel.photo().value.toString()
            )
        } else PhotoOptionsDialog.show(supportFragmentManager)
    }

    /**
     * id is always the conversation id: conversationGuid from the screen, or conversation.id bound
     * in MessageLineItem.
     */
    private fun handleInteraction(interaction: ConversationInteraction, id: String) {
        when (interaction) {
            is DeleteClicked -> viewModel.deleteMessage(interaction.message, id)
            // -1 is the "closed" value. The carousel's AnimatedVisibility only shows while
            // messageMenu is above -1.
            Dismiss -> viewModel.messageMenu().value = -1
            is SendOrOfflineClicked -> {
                // Connectivity is checked only when resending a failed message. While offline the
                // user sees a short toast and the view model is not called.
                if (viewModel.isOnline().isConnected()) {
                    viewModel.sendMessage(interaction.text, id, this)
                } else {
                    Toast.makeText(
                        this,
                        R.string.cannot_send_message_offline, Toast.LENGTH_SHORT
                    ).show()
                }
            }

            is ProfileTapped -> {
                openUserProfile(
                    interaction.participant.username,
                    interaction.participant.accountId
                )
            }

            is ViewProfileClicked -> {
                // isGeocacheAvailable suspends, so it runs in lifecycleScope. When it returns
                // false nothing opens. The guid is upper-cased before it is passed to the details
                // screen.
                lifecycleScope.launch {
                    if (viewModel.isGeocacheAvailable(interaction.guid)) {
                        startActivity(
                            GeocacheDetailsActivity.createIntent(
                                this@ConversationActivity2,
                                interaction.guid.uppercase(),
                                "ConversationActivity2"
                            )
                        )
                    }
                }
            }

            is Retry -> {
                // Retry comes from a tap on an attachment image in ImageRow. It opens the
                // full-screen carousel at that image and does not resend anything.
                applyMessages(interaction)
            }

            Attach -> {
                showPhotoOptions()
            }

            is Send -> {
                // Send carries no payload. The view model sends from its own messageText and photo
                // state.
                viewModel.send(id, this)
            }
        }
    }

    /**
     * Writes both the start index and the carousel items before the next recomposition, so the
     * carousel appears with its data. Example: tapping the second of three images gives
     * messageMenu 1 and three ConversationRowItems, each flagged with the message's createdBy, and
     * the carousel opens on the second one.
     */
    private fun applyMessages(it: Retry) {
        viewModel.messageMenu().value = it.id
        val items = it.messages.map { message -> ConversationRowItem(message, flag = it.flag) }
        viewModel.messagesState().value = items
    }

    private fun openUserProfile(username: String, accountId: String) {
        UserProfileNavHost.show(
            activity = this,
            username = username,
            accountId = accountId,
            currentUser = viewModel.currentUser()
        )
    }

    /**
     * Layers are stacked in a Box in drawing order: the main column (list, preview, input row),
     * then the resend/delete dialog, then the image carousel, then the request overlay. A later
     * layer covers earlier ones.
     */
    @Composable
    private fun DrawConversationActivity(
        model: ConversationViewModel,
        conversationGuid: String,
        onInteraction: (ConversationInteraction, String) -> Unit
    ) {
        // Failed message whose resend/delete dialog is showing
        val selectedMessage = remember { mutableStateOf<Message?>(null) }
        // Every view-model flow is collected here, so a new value from any of them recomposes this
        // screen.
        val username = model.username().collectAsStateWithLifecycle()
        val listState = rememberLazyListState()
        val conversationState by model.conversationState().collectAsState()
        val requestState = model.requestState().collectAsState()
        val photoState = model.photo().collectAsState()
        // Starts as an empty map. Until participants arrive, MessageLineItem returns early for
        // every message and the list renders no rows.
        val participants = model.participants().collectAsState(initial = emptyMap()).value
        val menuIndex = model.messageMenu().collectAsState()
        val menuItems = model.messagesState().collectAsState()
        Box {
            Column {
                when (val state = conversationState) {
                    ConversationState.Empty -> EmptyState(EmptyElements.MESSAGES)

                    is ConversationState.Loaded -> {
                        // reverseLayout puts index 0 of messages at the bottom, next to the input
                        // row, and the list starts scrolled to that end.
                        LazyColumn(
                            modifier = Modifier
                                .weight(1f)
                                .background(themeColor(themeColors(this@ConversationActivity2).background)),
                            state = listState,
                            reverseLayout = true
                        ) {
                            val messages = state.data.conversation.messages
                            items(messages) { message ->
                                MessageLineItem(
                                    state.data.conversation,
                                    message,
                                    participants,
                                    username.value,
                                    model.lastViewedMessageId(),
                                    { selectedMessage.value = message },
                                    onInteraction
                                )
                            }
                        }
                        // The Loaded state reports whether the data came from the network. When
                        // offline, a fixed English notice is shown under the list.
                        if (!state.data.isOnline) {
                            Text(
                                "Offline - messages loaded from database.",
                                Modifier.align(Alignment.CenterHorizontally),
                                style = TextStyles().small()
                            )
                        }
                    }

                    ConversationState.Loading -> {
                        // The indicator column takes the weight the list would have, so the photo
                        // preview and input row stay pinned to the bottom while loading.
                        Column(Modifier.weight(1f)) {
                            LoadingIndicator()
                        }
                    }
                }

                val photo = photoState.value
                // A 60dp thumbnail of the attached photo, with a small close icon in its top-right
                // corner that detaches the photo directly rather than through a dialog.
                if (photo != null) {
                    Box(Modifier.padding(16.dp)) {
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current).data(photo).build(),
                            contentDescription = null,
                            modifier = Modifier.size(60.dp)
                        )
                        Image(
                            painter = painterResource(R.drawable.close_2),
                            contentDescription = stringResource(R.string.close),
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.TopEnd)
                                .clickable { model.photo().value = null }
                                .background(
                                    themeColor(themeColors(this@ConversationActivity2).photoCloseBackground),
                                    RoundedCornerShape(16.dp)
                                )
                        )
                    }
                }

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon shows whether a photo is attached. Tapping it opens the same
                    // dialogs as the Attach interaction.
                    val cameraIcon = if (photoState.value == null) R.drawable.cam_open else R.drawable.cam_full
                    val colors = TextInputColors.defaults()
                        .textFieldColors(cursorColor = colorResource(R.color.grass))
                    // The text is owned by the view model. InputField reads messageText through
                    // the config, and the trailing lambda writes every edit back to it.
                    InputField(
                        TextInputConfig(
                            cameraIcon,
                            { showPhotoOptions() },
                            text = model.messageText(),
                            singleLine = false,
                            capitalization = KeyboardCapitalization.Sentences,
                            colors = colors
                        ),
                        Modifier
                            .heightIn(min = 48.dp)
                            .padding(start = 8.dp, top = 8.dp, bottom = 8.dp)
                            .weight(1f),
                        false
                    ) {
                        model.messageText().value = it
                    }
                    // Sending needs text or a photo, and no request in flight
                    val sendEnabled = !(model.messageText().value.isBlank() && model.photo().value == null ||
                        requestState.value != RequestState.Idle)
                    // Example: with text "  " and no photo, or while requestState is Loading or
                    // Error, the icon takes the sendDisabled tint and ignores clicks. A photo with
                    // blank text while Idle is enough to enable it.
                    Image(
                        painter = painterResource(R.drawable.baseline_send),
                        contentDescription = stringResource(R.string.send),
                        modifier = Modifier
                            .size(48.dp)
                            .padding(8.dp)
                            .clickable(enabled = sendEnabled) { onInteraction(Send, conversationGuid) },
                        colorFilter = ColorFilter.tint(
                            if (sendEnabled) {
                                themeColor(themeColors(this@ConversationActivity2).sendEnabled)
                            } else {
                                themeColor(themeColors(this@ConversationActivity2).sendDisabled)
                            }
                        )
                    )
                }
            }

            val selected = selectedMessage.value
            // selectedMessage is set only by a tap on a failed message, so this dialog offers
            // resend and delete for that one message. Dismissing it outside the buttons just
            // clears the selection.
            if (selected != null) {
                Dialog(onDismissRequest = { selectedMessage.value = null }) {
                    Column(
                        modifier = Modifier
                            .background(
                                themeColor(themeColors(this@ConversationActivity2).messageBubble),
                                RoundedCornerShape(4.dp)
                            )
                            .padding(vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.resend),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                                .clickable {
                                    // The dialog closes whether the resend goes out or is blocked
                                    // by the offline toast in handleInteraction.
                                    onInteraction(SendOrOfflineClicked(selected), conversationGuid)
                                    selectedMessage.value = null
                                },
                            color = themeColor(themeColors(this@ConversationActivity2).accentText),
                            textAlign = TextAlign.Start,
                            style = appTypography().body
                        )
                        Text(
                            text = stringResource(R.string.delete),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                                .clickable {
                                    onInteraction(DeleteClicked(selected), conversationGuid)
                                    selectedMessage.value = null
                                },
                            color = themeColor(themeColors(this@ConversationActivity2).accentText),
                            textAlign = TextAlign.Start,
                            style = appTypography().body
                        )
                    }
                }
            }

            // Both transitions run for 220 ms after a 90 ms delay. Passing the full height as the
            // offset slides the carousel in from, and back out past, the bottom edge.
            AnimatedVisibility(
                visible = menuIndex.value > -1,
                enter = fadeIn(tween(220, 90)) + slideInVertically(tween(220, 90)) { it },
                exit = fadeOut(tween(220, 90)) + slideOutVertically(tween(220, 90)) { it }
            ) {
                ImageCarousel(
                    items = menuItems.value,
                    startIndex = menuIndex.value,
                    onClose = { onInteraction(Dismiss, conversationGuid) }
                )
            }

            when (requestState.value) {
                // Idle draws no overlay.
                RequestState.Idle -> {}

                RequestState.Loading -> {
                    // The scrim fills the screen, and its empty no-ripple click handler takes
                    // every tap, so nothing underneath can be used while a request is running.
                    Box(
                        Modifier
                            .background(themeColor(themeColors(this@ConversationActivity2).scrim))
                            .fillMaxSize()
                            .noRippleClickable {}
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = themeColor(themeColors(this@ConversationActivity2).progress)
                        )
                    }
                }

                RequestState.Error -> {
                    // Error replaces the overlay with an error panel whose action calls retry on
                    // the view model. While it shows, the send button stays disabled because
                    // requestState is not Idle.
                    ErrorContent(
                        title = stringResource(R.string.error_title),
                        message = stringResource(R.string.error_could_not_load)
                    ) {
                        model.retry()
                    }
                }
            }
        }
    }

    /**
     * Binds the conversation id into the interaction callback and resolves the message author from
     * participants. A message whose createdBy has no entry in the map renders nothing at all.
     */
    @Composable
    private fun MessageLineItem(
        conversation: Conversation,
        message: Message,
        participants: Map<String, Participant>,
        username: String?,
        lastViewedMessageId: String?,
        onFailedMessageClick: () -> Unit,
        onInteraction: (ConversationInteraction, String) -> Unit
    ) {
        val interaction: (ConversationInteraction) -> Unit = { onInteraction(it, conversation.id) }
        val participant = participants[message.createdBy] ?: return
        Column {
            // Ownership is decided by comparing usernames, so a null username treats every message
            // as someone else's.
            MessageLine(message, interaction, onFailedMessageClick, participant, username == participant.username)
            // Marks where unread messages from others begin
            if (lastViewedMessageId == message.id &&
                lastViewedMessageId != conversation.lastMessageId &&
                participant.username != username
            ) {
                // The divider row sits directly below the last viewed message inside the same list
                // item.
                Row(Modifier.padding(16.dp, 8.dp)) {
                    Divider(
                        Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        color = themeColor(themeColors(this@ConversationActivity2).divider)
                    )
                    Text(
                        stringResource(R.string.new_messages),
                        Modifier.padding(horizontal = 8.dp),
                        color = themeColor(themeColors(this@ConversationActivity2).accentText),
                        style = TextStyles().caption()
                    )
                    Divider(
                        Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        color = themeColor(themeColors(this@ConversationActivity2).divider)
                    )
                }
            }
        }
    }

    /**
     * Draws one message row. The bubble is placed left or right depending on whether the current
     * user wrote it, and a status caption goes under the bubble.
     */
    @Composable
    private fun MessageLine(
        message: Message,
        interaction: (ConversationInteraction) -> Unit,
        onFailedMessageClick: () -> Unit,
        participant: Participant,
        isCurrentUser: Boolean
    ) {
        val sentStatus = message.sentStatus
        // The avatar click reads the latest callback through this state, even if recomposition
        // passes a new lambda.
        val currentInteraction by rememberUpdatedState(interaction)
        // Formatted only once per createDate, not on every recomposition.
        val timestamp = remember(message.createDate) { formatTimestamp(message.createDate) }
        // Each sent status maps to a caption: a sending message shows a sending label, a sent one
        // shows its timestamp, a failed one asks for a tap to retry, and a null status shows the
        // error title.
        val statusText = when (sentStatus) {
            null -> stringResource(R.string.error_title)
            Message.SentStatus.UNSENT -> stringResource(R.string.sending)
            Message.SentStatus.SENT -> timestamp
            Message.SentStatus.FAILED -> stringResource(R.string.message_tap_to_retry)
        }
        val interactionSource = remember { MutableInteractionSource() }
        // Only failed messages react to taps
        Row(
            modifier = Modifier
                .padding(top = 16.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = sentStatus == Message.SentStatus.FAILED,
                    onClick = { onFailedMessageClick() }
                )
        ) {
            // Other people's avatars go on the left and open their profile. The current user's
            // avatar goes on the right and cannot be clicked. The opposite side gets a 16dp
            // spacer.
            if (!isCurrentUser) {
                AsyncImage(
                    model = participant.profileImageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Top)
                        .padding(horizontal = 16.dp)
                        .size(48.dp)
                        .clip(CircleShape)
                        .clickable { currentInteraction(ProfileTapped(participant)) }
                )
            } else {
                Spacer(Modifier.width(16.dp))
            }
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = if (isCurrentUser) Alignment.End else Alignment.Start
            ) {
                // The bubble shape is measured in pixels. Its last flag is true only for messages
                // from other participants.
                Column(
                    Modifier.background(
                        themeColor(themeColors(this@ConversationActivity2).messageBubble),
                        MessageBubbleShape(dpToPx(6.dp), dpToPx(8.dp), !isCurrentUser)
                    )
                ) {
                    // Keeps attachments whose type is "image" or missing/blank, and shows at most
                    // the first three. Example: types image, pdf, null, image, image keep the 1st,
                    // 3rd and 4th.
                    message.attachments?.let { attachments ->
                        val urls = attachments
                            .filter { it.type == "image" || it.type.isNullOrBlank() }
                            .map { it.url }
                        ImageRow(urls.take(3), message, interaction, isCurrentUser)
                    }
                    // Selectable text lets the user copy parts of the message. A message with only
                    // attachments has no text block.
                    message.messageText?.let { messageText ->
                        SelectionContainer {
                            Text(messageText, Modifier.padding(8.dp))
                        }
                    }
                }
                // The status caption is left-aligned under the bubble, even for the current user's
                // messages.
                Text(
                    statusText,
                    Modifier
                        .align(Alignment.Start)
                        .padding(top = 6.dp, bottom = 6.dp),
                    style = TextStyles().caption()
                )
            }
            if (isCurrentUser) {
                AsyncImage(
                    model = participant.profileImageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Top)
                        .padding(horizontal = 16.dp)
                        .size(48.dp)
                        .clip(CircleShape)
                )
            } else {
                Spacer(Modifier.width(16.dp))
            }
        }
    }

    /**
     * Gives each image an equal share of the row width. Fewer than three images are packed at the
     * start. Exactly three are spaced 8dp apart and centered.
     */
    @Composable
    fun ImageRow(
        urlList: List<String>,
        message: Message,
        interaction: (ConversationInteraction) -> Unit,
        isCurrentUser: Boolean
    ) {
        // Own messages lay out their images from the right
        val direction = if (isCurrentUser) LayoutDirection.Rtl else LayoutDirection.Ltr
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = if (urlList.size < 3) {
                Arrangement.Start
            } else {
                Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
            }
        ) {
            CompositionLocalProvider(LocalLayoutDirection provides direction) {
                urlList.forEachIndexed { index, url ->
                    AsyncImage(
                        model = url,
                        contentDescription = null,
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                // The index is the image's position in urlList, which is also the
                                // carousel's start index once applyMessages handles this Retry.
                                interaction(Retry(id = index, flag = message.createdBy, messages = urlList))
                            }
                    )
                }
            }
        }
    }

    companion object {
        fun createIntent(context: Context, user: User, convo: Conversation): Intent {

            // When the feature flag is off, the older ConversationActivity's intent is returned
            // and none of the extras below are set.
            if (!isFeatureEnabled(LaunchDarklyFlag.NEW_MESSAGE_CENTER)) {
                return ConversationActivity.createIntent(context, user, convo)
            }
            val intent = Intent(context, ConversationActivity2::class.java)
            intent.putExtra("com.pridetix.geocaching.intro.messagecenter.ConversationActivity2.CONVERSATION_GUID", convo.id)
            // Sized for every participant except the current user. Coercing to zero keeps an empty
            // participant list from giving a negative capacity.
            val titles = ArrayList<String>((convo.participants.size - 1).coerceAtLeast(0))
            // One pass over the participants handles both extras. Example: participants me, bob
            // and carol give the title "bob, carol" (joinToString's default ", ") plus my
            // lastViewedMessageId. If several entries match my account, the last one's id is kept.
            convo.participants.forEach {
                if (it.accountId != user.accountId()) {
                    titles.add(it.username)
                }

                if (it.accountId == user.accountId()) {
                    intent.putExtra(
                        "com.pridetix.geocaching.intro.messagecenter.ConversationActivity.LAST_VIEWED_MESSAGE_ID",
                        it.lastViewedMessageId
                    )
                }
            }

            // With no other participants the TITLE extra is left out, and onCreate falls back to
            // an empty title.
            if (titles.isNotEmpty()) {
                intent.putExtra("com.pridetix.geocaching.intro.messagecenter.ConversationActivity.TITLE", titles.joinToString())
            }
            return intent
        }
    }
}
