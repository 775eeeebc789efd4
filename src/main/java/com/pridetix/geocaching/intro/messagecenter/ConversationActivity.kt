/*
 * Shows one message thread and lets the user write and send a reply, with an optional photo.
 * onCreate reads the conversation id from the intent, asks ConversationViewModel to load it, and
 * builds a Compose tree whose state is read from the view model's flows. Taps in that tree become
 * ConversationInteraction values, which handleInteraction sends back to the activity or the view
 * model together with the conversation id. The photo menus report their choices through fragment
 * result listeners keyed by strings, and these listeners launch the camera or the picker. The
 * pending photo URI lives in viewModel.imageUri, which the thumbnail, the send button, the camera
 * icon and the menus all read. createIntent builds the intent that supplies the conversation id,
 * the last viewed message id and the title.
 */
package com.pridetix.geocaching.intro.messagecenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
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
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.FullImageViewer
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.loggeocache.PhotoIconMenu
import com.pridetix.geocaching.intro.loggeocache.PhotoThumbnailMenu
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.FullScreenEmpty
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.types.igc.Conversation
import com.pridetix.geocaching.intro.types.igc.Message
import com.pridetix.geocaching.intro.types.igc.Participant
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageViewer
import com.pridetix.geocaching.intro.ui.componentlibrary.TextFieldComp
import com.pridetix.geocaching.intro.ui.componentlibrary.dpToPx
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.CreateMultiHyperLinkText
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.ui.compose.FullScreenCircularLoadingView
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.util.noRippleClickable
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.ui.compose.textFieldColors
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.linkifyGeocodes
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.photo.createImageUri
import app.photo.registerDocumentPicker
import app.photo.registerTakePicture

/**
 * Shows a specific message thread
 */
class ConversationActivity : Activity() {
    /**
     * Set by AppComponentHolder.component.inject in onCreate. The viewModels delegate reads it
     * only when viewModel is first accessed, so that first access has to come after injection, or
     * the lateinit property throws.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Created lazily through vmFactory. The first read in onCreate comes after injection, and the
     * launcher callbacks read it only when a result arrives.
     */
    val viewModel: ConversationViewModel by viewModels { vmFactory }

    /**
     * Registered as a property initializer because the Activity Result API requires launchers to
     * be registered before the activity is started. The picked URI replaces any photo already
     * attached.
     */
    private val pickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerDocumentPicker { pickedPhotoUri -> viewModel.imageUri.value = pickedPhotoUri }

    /**
     * The URI is stored first so the thumbnail shows immediately. takeImageResultSuspend runs in
     * lifecycleScope and is cancelled if the activity is destroyed.
     */
    private val takeImageResult: ActivityResultLauncher<Uri> =
        registerTakePicture { savedPhotoUri ->
            viewModel.imageUri.value = savedPhotoUri

            // takeImageResultSuspend is suspending, so it runs in lifecycleScope rather than inside
            // the result callback.
            lifecycleScope.launch {
                takeImageResultSuspend(savedPhotoUri)
            }
        }

    /**
     * The order of steps matters here: injection first, then the result listeners, then reading
     * the id, then loading, then the UI. Without a conversation id the method throws before any
     * content is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppComponentHolder.component.inject(this)
        // The listeners use this activity as their lifecycle owner, so results are delivered only
        // while it is started, and the listeners are dropped when it is destroyed.
        setUpFragmentResultListeners()
        // A missing id counts as a caller error rather than an empty screen. The exception message
        // includes the extras to help trace which caller left it out.
        val convoGuid = intent.extras?.getString(CONVERSATION_GUID)
            ?: throw IllegalArgumentException("convoguid is null. extras: ${intent.extras}")

        // Runs on every onCreate, including when the activity is recreated after a configuration
        // change, even though the view model instance survives that recreation.
        viewModel.loadConversation(convoGuid)

        setContent {
            Column {
                // Empty when createIntent found no participant other than the current user,
                // because TITLE is only put in that case.
                val title = intent.getStringExtra(TITLE) ?: ""
                // The back arrow goes through the dispatcher, so any registered back callbacks run
                // exactly as they do for the system back gesture.
                BackTopBar(title, { onBackPressedDispatcher.onBackPressed() })

                DrawConversationActivity(
                    viewModel = viewModel,
                    convoGuid = convoGuid,
                    onInteraction = ::handleInteraction,
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setUpActionBar { hide() }
        // Copied from the intent on every resume. It is null when createIntent did not find the
        // current user among the participants, and in that case MessageLineItem never draws the
        // new-messages divider.
        viewModel.lastViewedMessageId = intent.getStringExtra(LAST_VIEWED_MESSAGE_ID)
    }

    /**
     * Chooses the menu based on the pending photo. With none, the icon menu is shown; with one,
     * the thumbnail menu is shown and receives the URI as a string so it can display it.
     */
    private fun showPhotoMenu() {
        if (viewModel.imageUri.value == null) {
            PhotoIconMenu.show(supportFragmentManager)
        } else {
            PhotoThumbnailMenu.show(
                supportFragmentManager = supportFragmentManager,
                photoUri = viewModel.imageUri.value.toString(),
            )
        }
    }

    /**
     * convoGuid comes either from onCreate or from Conversation.id passed through MessageLineItem,
     * and it is forwarded to the view model calls that act on this thread.
     */
    private fun handleInteraction(interactions: ConversationInteraction, convoGuid: String) {
        when (interactions) {
            ConversationInteraction.AttachPhoto -> {
                showPhotoMenu()
            }
            is ConversationInteraction.Submit -> {
                viewModel.submit(convoGuid, this)
            }
            is ConversationInteraction.ViewPhoto -> {
                showImageViewer(interactions)
            }
            is ConversationInteraction.ViewGCCode -> {
                // validateGcCode suspends, so the check runs in lifecycleScope and is cancelled if
                // the activity is destroyed. When the code fails validation, nothing is opened
                // from here.
                lifecycleScope.launch {
                    if (viewModel.validateGcCode(interactions.gcCode)) {
                        // Uppercased only after validation. For example, a tapped "gc12ab" opens
                        // the details screen for "GC12AB".
                        val gcCode = interactions.gcCode.uppercase()
                        startActivity(
                            GeocacheDetailsActivity.createIntent(
                                context = this@ConversationActivity,
                                code = gcCode,
                                source = "ConversationActivity",
                            )
                        )
                    }
                }
            }
            is ConversationInteraction.OpenOtherUserProfile -> {
                with(interactions.participant) {
                    // The participant's accountId is passed as the profile's public guid.
                    openUserProfile(username, accountId)
                }
            }
            is ConversationInteraction.Retry -> {
                // Connectivity is only checked for resending. Submit goes to the view model
                // without this check.
                if (viewModel.networkMonitor.isConnected()) {
                    // On success or failure the outcome is left to the view model; this branch
                    // only decides whether to try at all.
                    viewModel.retry(interactions.message, convoGuid, this)
                } else {
                    Toast.makeText(this, R.string.cannot_send_message_offline, Toast.LENGTH_SHORT).show()
                }
            }
            ConversationInteraction.DismissPhotoView -> {
                // -1 is the value that hides the image viewer, because DrawConversationActivity
                // shows it only while scrollPosition is greater than -1.
                viewModel.scrollPosition.value = -1
            }
            is ConversationInteraction.Delete -> {
                // Deletion is not gated on connectivity, unlike Retry.
                viewModel.delete(interactions.message, convoGuid)
            }
        }
    }

    private fun openUserProfile(username: String, accountId: String) {
        // The current user's public guid is passed next to the viewed profile's guid so the
        // profile screen receives both.
        UserProfileNavHost.startActivity(
            context = this,
            username = username,
            profilePublicGuid = accountId,
            currentUserPublicGuid = viewModel.publicGuid,
        )
    }

    private fun setUpFragmentResultListeners() {
        supportFragmentManager.apply {
            setFragmentResultListener(
                "TakePhotoKey",
                this@ConversationActivity
            ) { _, _ ->
                createImageUri(this@ConversationActivity) { takeImageResult.launch(it) }
            }

            setFragmentResultListener(
                "PhotoPickerKey",
                this@ConversationActivity
            ) { _, _ ->
                val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                // ImageOnly limits the system picker to images. The picked URI arrives in
                // pickerLauncher's callback.
                pickerLauncher.launch(request)
            }

            setFragmentResultListener(
                "ViewPhotoKey",
                this@ConversationActivity
            ) { _, _ ->
                val savedPhotoUri = viewModel.imageUri.value ?: return@setFragmentResultListener
                val intent = FullImageViewer.newIntent(
                    context = this@ConversationActivity,
                    imageUri = savedPhotoUri,
                )
                startActivity(intent)
            }

            setFragmentResultListener(
                "RemovePhotoKey",
                this@ConversationActivity
            ) { _, _ ->
                viewModel.imageUri.value = null
            }
        }
    }

    /**
     * Opens the full-screen viewer on a message's images. For example, tapping the second of three
     * images sets scrollPosition to 1 and fills viewModel.messages with three ImageInfo entries.
     * viewModel.messages holds these viewer entries, not conversation messages.
     */
    private fun showImageViewer(h: ConversationInteraction.ViewPhoto) {
        viewModel.scrollPosition.value = h.index
        val m = viewModel.messages
        // Every image gets the text of the message it came from as its description.
        m.value = h.urlList.map { ImageInfo(url = it, description = h.message) }
    }

    /**
     * Draws the screen from view model state: the thread or its loading or empty state, the
     * pending photo thumbnail, the input row, and the overlays. The overlays are the retry dialog,
     * the image viewer and the submit-status layers; they come last in the Box so they draw on
     * top.
     */
    @Composable
    private fun DrawConversationActivity(
        viewModel: ConversationViewModel,
        convoGuid: String,
        onInteraction: (ConversationInteraction, String) -> Unit,
    ) {
        // Failed message whose retry options are shown in a dialog
        val failedMessage = remember { mutableStateOf<Message?>(null) }
        val currentUsername = viewModel.username
        val listState = rememberLazyListState()
        val conversationState by viewModel.conversationStateFlow.collectAsState()
        val status by viewModel.submitStateFlow.collectAsState()
        val photoUri by viewModel.imageUri.collectAsState()
        // Until the first emission this map is empty, so MessageLineItem returns early for every
        // message and the list shows no rows.
        val participants = viewModel.participantsFlow.collectAsState(initial = emptyMap()).value
        // Holds the viewer's start index; -1 keeps the viewer hidden.
        val selectedImageIndex by viewModel.scrollPosition.collectAsState()
        val viewerImages by viewModel.messages.collectAsState()

        Box {
            Column {
                when (val state = conversationState) {
                    ConversationUiState.Empty -> {
                        FullScreenEmpty(EmptyElements.MESSAGES)
                    }
                    is ConversationUiState.Loaded -> {
                        // reverseLayout puts item 0 at the bottom, so conversation.messages (oldest
                        // first, as stored) is drawn reversed. With messages [a, b, c], c is drawn
                        // nearest the input row and a at the top.
                        LazyColumn(
                            modifier = Modifier
                                .weight(1f)
                                .background(resolveColor(AppTheme.colors.background)),
                            state = listState,
                            reverseLayout = true,
                        ) {
                            val conversation = state.data.conversation
                            // asReversed is a reversed view of the list, not a copy. Items have no
                            // keys, so they are identified by position.
                            items(conversation.messages.asReversed()) { message ->
                                MessageLineItem(
                                    conversation = conversation,
                                    message = message,
                                    participants = participants,
                                    currentUser = currentUsername,
                                    lastViewedMessageId = viewModel.lastViewedMessageId,
                                    onRetry = { failedMessage.value = message },
                                    trackUserInteractions = onInteraction,
                                )
                            }
                        }
                        // Set by the view model when the data came from the local database instead
                        // of the network.
                        if (state.data.offline) {
                            Text(
                                text = "Offline - messages loaded from database.",
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                style = Style.body,
                            )
                        }
                    }
                    ConversationUiState.Loading -> {
                        // weight(1f) makes the loader fill the space the list would take, so the
                        // input row stays at the bottom.
                        Column(modifier = Modifier.weight(1f)) {
                            FullScreenCircularLoadingView()
                        }
                    }
                }

                // Preview of the photo that will be sent with the next message. The close icon
                // clears it without opening a menu.
                photoUri?.let { uri ->
                    Box(modifier = Modifier.padding(16.dp)) {
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current).data(uri).build(),
                            contentDescription = null,
                            modifier = Modifier.size(60.dp),
                        )
                        Image(
                            painter = painterResource(R.drawable.close_2),
                            contentDescription = stringResource(R.string.close),
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.TopEnd)
                                .clickable { viewModel.imageUri.value = null }
                                .background(
                                    resolveColor(AppTheme.colors.closeBackground),
                                    RoundedCornerShape(16.dp),
                                ),
                        )
                    }
                }

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon shows whether a photo is attached. Tapping it opens the matching
                    // menu through showPhotoMenu.
                    val cameraIcon = if (photoUri == null) R.drawable.cam_open else R.drawable.cam_full
                    TextEntryFieldComposable(
                        TextFieldComp(
                            leadingIconRes = cameraIcon,
                            onLeadingIconClick = { showPhotoMenu() },
                            textState = viewModel.messageText,
                            onTextChanged = { viewModel.messageText.value = it },
                            singleLine = false,
                            colors = AppTheme.colors.textFieldColors(
                                focusedBorderColor = colorResource(R.color.grass),
                            ),
                        ),
                        Modifier
                            .heightIn(min = 48.dp)
                            .padding(start = 8.dp, top = 8.dp, bottom = 8.dp)
                            .weight(1f),
                        false,
                    )

                    // Sending needs text or a photo, and status must be Idle. For example, text "
                    // " with no photo gives false because the blank check is true; text "hi" while
                    // status is PleaseWait also gives false.
                    val canSend = !(viewModel.messageText.value.isBlank() && viewModel.imageUri.value == null ||
                        status != GeocodeLookupState.Idle)
                    val sendLabel = stringResource(R.string.send)
                    val sendIcon = painterResource(R.drawable.baseline_send)
                    val tint = if (canSend) {
                        resolveColor(AppTheme.colors.primary)
                    } else {
                        resolveColor(AppTheme.colors.disabled)
                    }
                    Image(
                        painter = sendIcon,
                        contentDescription = sendLabel,
                        modifier = Modifier
                            .size(48.dp)
                            .padding(8.dp)
                            .clickable(enabled = canSend) {
                                // handleInteraction passes this straight to viewModel.submit
                                // without the connectivity check used for Retry.
                                onInteraction(ConversationInteraction.Submit, convoGuid)
                            },
                        colorFilter = ColorFilter.tint(tint),
                    )
                }
            }

            failedMessage.value?.let { message ->
                Dialog(onDismissRequest = { failedMessage.value = null }) {
                    // Resend or delete reports the action, then clears failedMessage.
                    ReplyDeleteButtons(onInteraction, message, convoGuid, failedMessage)()
                }
            }

            // The lambdas return the full height as the offset, so the viewer slides in from and
            // out to the bottom edge. It waits 90 ms and then animates over 220 ms.
            AnimatedVisibility(
                visible = selectedImageIndex > -1,
                enter = fadeIn(animationSpec = tween(durationMillis = 220, delayMillis = 90)) +
                    slideInVertically(animationSpec = tween(durationMillis = 220, delayMillis = 90)) { it },
                exit = fadeOut(animationSpec = tween(durationMillis = 220, delayMillis = 90)) +
                    slideOutVertically(animationSpec = tween(durationMillis = 220, delayMillis = 90)) { it },
            ) {
                // viewerImages and selectedImageIndex are both set together by showImageViewer.
                // Back only resets the index to -1, which hides the viewer.
                ImageViewer(
                    images = viewerImages,
                    gcCode = null,
                    initialIndex = selectedImageIndex,
                    onBackPressed = { onInteraction(ConversationInteraction.DismissPhotoView, convoGuid) },
                )
            }

            // Idle draws nothing. The other two states cover the content drawn before them in the
            // Box.
            when (status) {
                GeocodeLookupState.Idle -> {}
                GeocodeLookupState.PleaseWait -> {
                    // Covers the screen and swallows clicks while busy
                    Box(
                        modifier = Modifier
                            .background(resolveColor(AppTheme.colors.scrim))
                            .fillMaxSize()
                            .noRippleClickable {},
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = resolveColor(AppTheme.colors.progress),
                        )
                    }
                }
                // Retry here only calls clearSubmitState and does not send again.
                GeocodeLookupState.UnableToFindGeocache -> {
                    fullScreenError(
                        messageRes = R.string.error_could_not_load,
                        onRetry = { viewModel.clearSubmitState() },
                    )
                }
            }
        }
    }

    /**
     * Lays out up to the caller's image URLs in one row. Each image has weight(1f), so they split
     * the width equally: two images get half each, three get a third each with 8 dp gaps. Each tap
     * reports the image's index in urlList along with the message text, and showImageViewer uses
     * that text as every image's description.
     */
    @Composable
    fun ImageRow(
        urlList: List<String>,
        message: Message,
        interaction: (ConversationInteraction) -> Unit,
        isFromCurrentUser: Boolean,
    ) {
        // Rtl is provided only for the current user's messages, matching their end-aligned
        // bubbles.
        val direction = if (isFromCurrentUser) LayoutDirection.Rtl else LayoutDirection.Ltr
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = if (urlList.size < 3) {
                Arrangement.Start
            } else {
                Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
            },
        ) {
            CompositionLocalProvider(LocalLayoutDirection provides direction) {
                urlList.forEachIndexed { index, url ->
                    AsyncImage(
                        model = url,
                        contentDescription = null,
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                interaction(
                                    ConversationInteraction.ViewPhoto(urlList, index, message.messageText)
                                )
                            },
                    )
                }
            }
        }
    }

    /**
     * Draws one message row and, under the conditions below, the new-messages marker. Its onClick
     * adds conversation.id to each interaction, and handleInteraction receives that as convoGuid.
     */
    @Composable
    private fun MessageLineItem(
        conversation: Conversation,
        message: Message,
        participants: Map<String, Participant>,
        currentUser: String?,
        lastViewedMessageId: String?,
        onRetry: () -> Unit,
        trackUserInteractions: (ConversationInteraction, String) -> Unit,
    ) {
        val onClick: (ConversationInteraction) -> Unit = { interaction ->
            trackUserInteractions(interaction, conversation.id)
        }
        // Messages whose creator is missing from participants render nothing, because the
        // composable returns here.
        val participant = participants[message.createdBy] ?: return
        Column {
            MessageLine(
                m = message,
                onClick = onClick,
                onRetry = onRetry,
                p = participant,
                isFromCurrentUser = currentUser == participant.username,
            )
            // Divider above the first message that arrived since the last visit
            if (lastViewedMessageId == message.id &&
                lastViewedMessageId != conversation.lastMessageId &&
                participant.username != currentUser
            ) {
                Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                    HorizontalDivider(
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        color = resolveColor(AppTheme.colors.divider),
                    )
                    Text(
                        text = stringResource(R.string.new_messages),
                        modifier = Modifier.padding(horizontal = 8.dp),
                        style = Style.caption,
                    )
                    HorizontalDivider(
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        color = resolveColor(AppTheme.colors.divider),
                    )
                }
            }
        }
    }

    /**
     * Draws one message: the avatar, a bubble with image attachments and linked text, and a status
     * line. The whole row acts as a retry target only when sending has failed.
     */
    @Composable
    private fun MessageLine(
        m: Message,
        onClick: (ConversationInteraction) -> Unit,
        onRetry: () -> Unit,
        p: Participant,
        isFromCurrentUser: Boolean,
    ) {
        val sentStatus = m.sentStatus
        // Click handlers built inside the tree call the latest onClick even if this function
        // recomposes with a new lambda.
        val currentOnClick by rememberUpdatedState(onClick)
        // Keyed on createDate, so the relative time is computed once per date and does not advance
        // while the row stays composed.
        val sentDate = remember(m.createDate) { FormatUtils.formatRelativeTime(m.createDate) }
        val statusText = when (sentStatus) {
            Message.SentStatus.UNSENT -> stringResource(R.string.sending)
            Message.SentStatus.SENT -> sentDate
            Message.SentStatus.FAILED -> stringResource(R.string.message_tap_to_retry)
            // A message without a sent status shows the error title instead of a time.
            null -> stringResource(R.string.error_title)
        }
        val interactionSource = remember { MutableInteractionSource() }

        // Enabled only for FAILED, and with no ripple. The tap goes to onRetry, which opens the
        // retry dialog in DrawConversationActivity.
        Row(
            modifier = Modifier
                .padding(top = 16.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = sentStatus == Message.SentStatus.FAILED,
                ) { onRetry() },
        ) {
            // Other users' avatars sit on the left and open their profile when tapped. The current
            // user's avatar, drawn at the end of the row, has no click handler.
            if (!isFromCurrentUser) {
                AsyncImage(
                    model = p.profileImageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Top)
                        .padding(horizontal = 16.dp)
                        .size(48.dp)
                        .clip(CircleShape)
                        .clickable { currentOnClick(ConversationInteraction.OpenOtherUserProfile(p)) },
                )
            } else {
                Spacer(modifier = Modifier.width(16.dp))
            }

            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = if (isFromCurrentUser) Alignment.End else Alignment.Start,
            ) {
                Column(
                    modifier = Modifier.background(
                        color = resolveColor(AppTheme.colors.messageBubble),
                        shape = ChatBubbleShape(6.dp.dpToPx(LocalDensity.current), 8.dp.dpToPx(LocalDensity.current), !isFromCurrentUser),
                    ),
                ) {
                    // Attachments of type "image", or with no type at all, are shown as images.
                    // Any other type is left out.
                    m.attachments?.let { attachments ->
                        // Attachments without a type are treated as images
                        val imageUrls = attachments
                            .filter { it.type == "image" || it.type.isNullOrBlank() }
                            .map { it.url }
                        // Only the first three images are shown or passed to the viewer. For
                        // example, five image attachments give three thumbnails, and the viewer
                        // opens with those three.
                        ImageRow(imageUrls.take(3), m, onClick, isFromCurrentUser)
                    }
                    m.messageText?.let { text ->
                        SelectionContainer {
                            // linkifyGeocodes marks geocodes in the text. Taps on them become
                            // ViewGCCode, which handleInteraction validates before opening the
                            // details screen.
                            CreateMultiHyperLinkText(
                                inputString = text.linkifyGeocodes(),
                                textStyle = Style.body,
                                modifier = Modifier.padding(8.dp),
                                onClickGeocode = { code ->
                                    currentOnClick(ConversationInteraction.ViewGCCode(code))
                                },
                            )
                        }
                    }
                }
                // Shows "sending", the relative send time, the tap-to-retry prompt, or the error
                // title, depending on sentStatus.
                Text(
                    text = statusText,
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(top = 6.dp, bottom = 6.dp),
                    style = Style.caption,
                )
            }

            if (isFromCurrentUser) {
                AsyncImage(
                    model = p.profileImageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Top)
                        .padding(horizontal = 16.dp)
                        .size(48.dp)
                        .clip(CircleShape),
                )
            } else {
                Spacer(modifier = Modifier.width(16.dp))
            }
        }
    }

    /**
     * The extra keys carry the full class name as a prefix, so they cannot clash with extras used
     * by other screens.
     */
    companion object {
        private const val CONVERSATION_GUID =
            "com.pridetix.geocaching.intro.messagecenter.ConversationActivity.CONVERSATION_GUID"
        private const val LAST_VIEWED_MESSAGE_ID =
            "com.pridetix.geocaching.intro.messagecenter.ConversationActivity.LAST_VIEWED_MESSAGE_ID"
        private const val TITLE =
            "com.pridetix.geocaching.intro.messagecenter.ConversationActivity.TITLE"

        /**
         * Builds the launch intent. It puts the conversation id, the current user's last viewed
         * message id when the user is a participant, and a title made of the other participants'
         * usernames joined with ", ". For example, participants [me, alice, bob] give the title
         * "alice, bob".
         */
        fun createIntent(context: Context, user: UserProfile, convo: Conversation): Intent {
            val intent = Intent(context, ConversationActivity::class.java)
            intent.putExtra(CONVERSATION_GUID, convo.id)
            // The capacity is one less than the participant count, with a floor of 0. For example,
            // 3 participants give 2, while an empty list gives 0 instead of -1, which ArrayList
            // would reject.
            val accountNames = ArrayList<String>(0.coerceAtLeast(convo.participants.size - 1))
            convo.participants.forEach { participant ->
                if (participant.accountId != user.publicGuid) {
                    accountNames.add(participant.username)
                }
                // If more than one participant matches the user, the last match's id is the one
                // kept, because putExtra replaces the earlier value.
                if (participant.accountId == user.publicGuid) {
                    intent.putExtra(
                        LAST_VIEWED_MESSAGE_ID, participant.lastViewedMessageId
                    )
                }
            }
            // With no other participants no title is put, and onCreate then shows an empty title.
            if (accountNames.isNotEmpty()) {
                intent.putExtra(TITLE, accountNames.joinToString())
            }
            return intent
        }
    }
}
