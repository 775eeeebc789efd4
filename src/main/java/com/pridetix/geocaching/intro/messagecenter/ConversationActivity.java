/*
 * Shows one message conversation and lets the user send text with at most one attached image.
 * createIntent packs the conversation id, the current user's last viewed message id and a title
 * into extras, which onCreate reads back before building the MessagesAdapter that fills the list.
 * The list is refreshed when connectivity returns, every minute while the activity is started, on
 * conversation update events and after a send. onStart and onStop pair up around the input
 * subscription, the push receiver and the refresh loop. attachedImageUri is shared state that
 * drives the preview, the attach button and whether sending is enabled.
 */
package com.pridetix.geocaching.intro.messagecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.TaskStackBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.GeoApplicationKt;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.activities.AttachPhotoActivity;
import com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceDialogFragment;
import com.pridetix.geocaching.intro.main.MainActivity;
import com.pridetix.geocaching.intro.messagecenter.igc.NotificationConsumingReceiver;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.souvenirs.ScreenContext;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.pridetix.geocaching.intro.types.igc.Participant;
import com.pridetix.geocaching.intro.util.Util;
import com.pridetix.geocaching.intro.views.BlockingListView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import app.services.MessageService;
import app.storage.ConversationStore;
import app.subscribers.ActionCallback;
import app.subscribers.ActivityCallback;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Implements the adapter's listener so that clicks on failed messages reach onFailedMessageClick.
 */
public class ConversationActivity extends Activity
        implements MessagesAdapter.OnFailedMessageClickListener {
    // Constants
    private static final String CONVERSATION_GUID =
            "com.pridetix.geocaching.intro.messagecenter.ConversationActivity.CONVERSATION_GUID";
    private static final String LAST_VIEWED_MESSAGE_ID =
            "com.pridetix.geocaching.intro.messagecenter.ConversationActivity.LAST_VIEWED_MESSAGE_ID";
    private static final String TITLE =
            "com.pridetix.geocaching.intro.messagecenter.ConversationActivity.TITLE";
    private static final String IMAGE_URI =
            "com.pridetix.geocaching.intro.messagecenter.ConversationActivity.IMAGE_URI";
    // One minute
    private static final int REFRESH_DELAY = 60 * 1000;

    @BindView(android.R.id.list) BlockingListView list;
    @BindView(R.id.message_input) EditText messageInput;
    @BindView(R.id.send_message) View sendMessageButton;
    @BindView(R.id.attach_photo) View attachPhotoButton;
    @BindView(R.id.thumb) ImageView thumb;
    @BindView(R.id.thumb_holder) View thumbHolder;

    @Inject Bus bus;
    @Inject
    MessageService messageManager;
    @Inject
    ConversationStore messageStore;
    @Inject
    UserProfile currentUser;

    /**
     * Read from the extras in onCreate; sending, refreshing, resending and the push receiver's
     * match test all use it.
     */
    private String conversationId;
    private MessagesAdapter messagesAdapter;
    private Handler handler;
    private Subscription inputSubscription;
    // Refreshes messages immediately if network connection comes back
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Util.isNetworkConnected(context)) {
                refreshMessages();
            }
        }
    };
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (Util.isNetworkConnected(ConversationActivity.this)) {
                refreshMessages();
            }
            // The runnable reposts itself every 60000 ms whether or not it fetched, so being
            // offline skips a refresh without ending the loop; only removeCallbacks in onStop ends
            // it.
            handler.postDelayed(refreshRunnable, REFRESH_DELAY);
        }
    };
    private BroadcastReceiver notificationReceiver;
    /**
     * Holds at most one image, because the attach button only starts the picker when this is null,
     * and it is saved under IMAGE_URI so it survives recreation.
     */
    private Uri attachedImageUri;

    public static Intent createIntent(Context context, UserProfile user, Conversation conversation) {
        Intent i = new Intent(context, ConversationActivity.class);
        i.putExtra(CONVERSATION_GUID, conversation.id);
        // Capacity excludes the current user: three participants give 2, and an empty participant
        // list gives 0 rather than the negative value that would make ArrayList throw.
        List<String> usernames =
                new ArrayList<>(Math.max(0, conversation.participants.size() - 1));
        for (Participant p : conversation.participants) {
            if (!(p.accountId.equals(user.getPublicGuid()))) {
                usernames.add(p.username);
            }
            // Only the current user's own participant entry sets LAST_VIEWED_MESSAGE_ID. If the
            // user is not among the participants, the extra is absent and onCreate reads null.
            if (p.accountId.equals(user.getPublicGuid())) {
                i.putExtra(LAST_VIEWED_MESSAGE_ID, p.lastViewedMessageId);
            }
        }
        // The title lists the other participants joined with ","; for example, "bob" and "carol"
        // give "bob,carol". If the user is alone, no TITLE is set and onCreate keeps the default
        // title.
        if (!usernames.isEmpty()) i.putExtra(TITLE, Util.joinWith(usernames, ","));
        return i;
    }

    public static ArrayList<Intent> createIntentStack(Context context, UserProfile user,
                                                      Conversation conversation) {
        Intent intent = ConversationActivity.createIntent(context, user, conversation);

        TaskStackBuilder builder = TaskStackBuilder.g(context);
        builder.addParentStack(ConversationActivity.class);
        builder.b(intent);
        // The builder's intents are copied into a new ArrayList that callers can use independently
        // of the builder.
        return new ArrayList<Intent>(Arrays.asList(builder.getIntents()));
    }

    private void saveUnsentMessage(Message m) {
        messageStore.updateMessageStatus(m.localId, m, Message.SentStatus.UNSENT);
    }

    private void deleteMessage(Message m) {
        messageStore.deleteMessage(m);
    }

    /**
     * which 0 is the first option, resend, as ordered in onFailedMessageClick's array; any other
     * index deletes the message.
     */
    private void handleResendDialog(Message message, String dialogId, int which, int requestCode) {
        if (which == 0) {
            // The message is first stored with status UNSENT under its localId. The callback then
            // clears the adapter items, refreshes and calls resendMessage, with ActivityCallback
            // handling that result.
            rx.b_2.c(() -> saveUnsentMessage(message))
                    .h(p8.a_2.d())
                    .d(m8.a_2.b())
                    .g(new ActionCallback<Void>() {
                        @Override
                        public void d() {
                            messagesAdapter.swapItems(null);
                            messagesAdapter.refresh();
                            messageManager
                                    .resendMessage(conversationId, message)
                                    .y0(p8.a_2.d())
                                    .c0(m8.a_2.b())
                                    .v0(new ActivityCallback(
                                            ConversationActivity.this, bus));
                        }
                    });
        } else {
            // The delete path only refreshes the adapter after removing the message from the
            // store.
            rx.b_2.c(() -> deleteMessage(message))
                    .h(p8.a_2.d())
                    .d(m8.a_2.b())
                    .g(new ActionCallback<Void>() {
                        @Override
                        public void d() {
                            messagesAdapter.refresh();
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before bus and the injected services are used below.
        GeoApplicationKt.getAppComponent().inject(this);
        setScreenContext(false, ScreenContext.MESSAGES);
        bus.j(this);
        handler = new Handler();
        ActionBar bar = getSupportActionBar();
        if (bar != null) bar.t(true);
        setContentView(R.layout.activity_message_list);
        // Binding must follow setContentView so the @BindView fields find their views.
        ButterKnife.bind(this);

        // Expects extras built by createIntent; TITLE and LAST_VIEWED_MESSAGE_ID may be absent and
        // then read as null.
        Bundle extras = this.getIntent().getExtras();
        conversationId = extras.getString(CONVERSATION_GUID);
        String lastViewedMessageId = extras.getString(LAST_VIEWED_MESSAGE_ID);
        String title = extras.getString(TITLE);
        if (title != null) setTitle(title);
        list.setDivider(null);
        list.setDividerHeight(0);
        list.setSelector(new ColorDrawable(0));
        messagesAdapter = new MessagesAdapter(
                this,
                conversationId,
                lastViewedMessageId,
                messageManager,
                messageStore,
                bus,
                currentUser);
        messagesAdapter.attachTo(list);
        messagesAdapter.setOnFailedMessageClickListener(this);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        attachPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attachment is also disabled by updateAttachmentPreview, so a second image
                // cannot replace the first without tapping the thumbnail to clear it.
                if (attachedImageUri == null) {
                    // Request code 2073 must match the check in onActivityResult, or the picked
                    // image would never be attached.
                    AttachPhotoActivity.startForResult(ConversationActivity.this, 2073);
                }
            }
        });
        thumbHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachedImageUri = null;
                updateAttachmentPreview();
            }
        });
        // Restoring runs after binding because updateAttachmentPreview touches the bound views.
        if (savedInstanceState != null) {
            attachedImageUri = savedInstanceState.getParcelable(IMAGE_URI);
            updateAttachmentPreview();
        }
        // The predicate matches a push intent only when its "ConversationId" extra equals this
        // conversation's id; a missing extra never matches.
        notificationReceiver = new NotificationConsumingReceiver(new Func1<Intent, Boolean>() {
            @Override
            public Boolean call(Intent intent) {
                String extra = intent.getStringExtra("ConversationId");
                return extra != null && extra.equals(conversationId);
            }
        });
        registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the bus call made in onCreate and the connectivity registration, keeping both
        // tied to the created lifetime.
        bus.l(this);
        unregisterReceiver(connectivityReceiver);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null when no image is attached, which restores as no attachment.
        outState.putParcelable(IMAGE_URI, attachedImageUri);
    }

    @Override
    public Intent getParentActivityIntent() {
        return MainActivity.Companion.createIntent(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 2073 attaches an image; every other result goes to
        // the superclass.
        if (requestCode == 2073 && resultCode == RESULT_OK) {
            attachedImageUri = data.getData();
            updateAttachmentPreview();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onConversationUpdateEvent(MessageService.ConversationUpdateEvent event) {
        messagesAdapter.refresh();
        messageManager.markConversationViewed(conversationId, currentUser.getPublicGuid())
                .y0(p8.a_2.d())
                .c0(m8.a_2.b())
                .v0(new ActionCallback<>());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each event recomputes the send button's state from the text of the event's view.
        inputSubscription = p5.a_2.a(messageInput).v0(new ActionCallback<p5.b_2>() {
            @Override
            public void b(p5.b_2 event) {
                sendMessageButton.setEnabled(canSendMessage(event.a().getText()));
            }
        });
        IntentFilter intentFilter =
                new IntentFilter("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.PUSH");
        // Priority 1 puts this receiver ahead of default-priority receivers for ordered broadcasts
        // of this action.
        intentFilter.setPriority(1);
        registerReceiver(notificationReceiver, intentFilter);
        // The first periodic refresh happens one minute after start, not immediately.
        handler.postDelayed(refreshRunnable, REFRESH_DELAY);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases everything onStart set up, so a later onStart can subscribe, register and post
        // again without duplicates.
        inputSubscription.unsubscribe();
        unregisterReceiver(notificationReceiver);
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onFailedMessageClick(final Message message) {
        // Clicks on messages in any other status are ignored.
        if (message.sentStatus == Message.SentStatus.FAILED) {
            SingleChoiceDialogFragment frag = SingleChoiceDialogFragment.newInstanceFromArray(
                    (dialogId, which, requestCode) ->
                            handleResendDialog(message, dialogId, which, requestCode), null,
                    new String[]{getString(R.string.resend), getString(R.string.delete)}, 7491,
                    -1, false);
            showDialog(frag);
        }
    }

    /**
     * Either shows a Picasso-loaded thumbnail and disables attaching, or hides and clears the
     * thumbnail and enables attaching.
     */
    public void updateAttachmentPreview() {

        if (attachedImageUri == null) {
            thumbHolder.setVisibility(View.GONE);
            thumb.setImageDrawable(null);
            attachPhotoButton.setEnabled(true);
        } else {
            thumbHolder.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(attachedImageUri)
                    .i()
                    .a()
                    .into(thumb);
            attachPhotoButton.setEnabled(false);
        }
        // Rechecked here because an attachment alone is enough to allow sending.
        sendMessageButton.setEnabled(canSendMessage(messageInput.getText()));
    }

    public void refreshMessages() {
        // The fetched list is not used directly; the callback only tells the adapter to refresh.
        messageManager.fetchMessages(100, conversationId)
                .y0(p8.a_2.d())
                .c0(m8.a_2.b())
                .v0(new ActionCallback<List<Message>>() {
                    @Override public void b(List<Message> result) {
                        messagesAdapter.refresh();
                    }
                });
    }

    private void sendMessage() {
        String text = messageInput.getText().toString();
        // Items are cleared before the request starts, and the adapter is refreshed again on both
        // success and error.
        messagesAdapter.swapItems(null);
        // Sends an empty list when no image is attached, or a single URI string when one is.
        List<String> images = new ArrayList<>();
        if (attachedImageUri != null)
            images.add(attachedImageUri.toString());
        messageManager.sendMessage(conversationId,
                currentUser.getPublicGuid(),
                text, images)
                .y0(p8.a_2.d())
                .c0(m8.a_2.b())
                .v0(new ActionCallback<Message>() {
                    // On error, the text and attachment stay in place so the user can try again;
                    // only the list is refreshed.
                    @Override public void a(Throwable e) {
                        Log.e("ConversationActivity", Log.getStackTraceString(e));
                        messagesAdapter.refresh();
                    }

                    // On success, clears the input and attachment, updates the preview and the
                    // send button, then fetches messages again.
                    @Override public void b(Message message) {
                        messageInput.setText(null);
                        messagesAdapter.refresh();
                        attachedImageUri = null;
                        updateAttachmentPreview();
                        refreshMessages();
                    }
                });
    }

    /**
     * Whitespace-only text such as "  " with no image gives false; empty text with an attached
     * image gives true.
     */
    private boolean canSendMessage(CharSequence text) {
        return text.toString().trim().length() > 0 || attachedImageUri != null;
    }
}
