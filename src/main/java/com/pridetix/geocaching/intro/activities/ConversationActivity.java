/*
 * Shows one message conversation and lets the user send text with an optional photo. The launching
 * intent, built by createIntent, carries the conversation id, the user's last viewed message id
 * and a title; onCreate reads them and hands the list to a MessagesAdapter backed by
 * ConversationApi and ConversationRepository. Refreshes come from a timed poll, connectivity
 * broadcasts, a completed send and conversation events on the Otto bus, each ending in
 * adapter.reload(). A further receiver claims push broadcasts aimed at this conversation. onStart
 * and onStop pair up the text watcher, push receiver and poll, while onCreate and onDestroy pair
 * up the bus and connectivity receiver.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apptimize.ApptimizeVar;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.WaypointSync.ActivityErrorSubscriber;
import com.pridetix.geocaching.intro.WaypointSync.ResponseSubscriber;
import com.pridetix.geocaching.intro.adapters.MessagesAdapter;
import com.pridetix.geocaching.intro.analytics.events.Analytics;
import com.pridetix.geocaching.intro.db.igc.ConversationRepository;
import com.pridetix.geocaching.intro.fragments.dialogs.ListDialogFragment;
import com.pridetix.geocaching.intro.igc.NotificationConsumingReceiver;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.network.igc.ConversationApi;
import com.pridetix.geocaching.intro.session.User;
import com.pridetix.geocaching.intro.souvenirs.SouvenirType;
import com.pridetix.geocaching.intro.text.ImageUtils;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.pridetix.geocaching.intro.types.igc.Participant;
import com.pridetix.geocaching.intro.views.BlockingListView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Completable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ConversationActivity extends Activity implements MessagesAdapter.OnRetryListener {

    /**
     * Poll interval in seconds, read through Apptimize with a default of 30; each use multiplies
     * it by 1000, so the default gives a 30000 ms delay.
     */
    private static ApptimizeVar<Integer> pollIntervalSeconds = ApptimizeVar.createInteger("messagePollSeconds", 30);

    private MessagesAdapter adapter;
    /**
     * Set once in onCreate from the intent extras and used by every API call, the adapter and the
     * push filter.
     */
    private String conversationId;

    @BindView(android.R.id.list) BlockingListView list;
    @BindView(R.id.message_input) EditText messageInput;
    @BindView(R.id.send_message) View sendMessageButton;
    @BindView(R.id.attach_photo) View attachPhotoButton;
    @BindView(R.id.thumb) ImageView thumb;
    @BindView(R.id.thumb_holder) View thumbHolder;

    @Inject ConversationApi conversationService;
    @Inject ConversationRepository messageStore;
    @Inject Bus bus;
    @Inject
    User userSession;

    /**
     * Text change subscription, created in onStart and released in onStop.
     */
    private Subscription subscription;
    /**
     * Photo picked for the next message, or null; it survives recreation through
     * onSaveInstanceState and is cleared after a send or when the thumbnail is tapped.
     */
    private Uri imageUri;
    private BroadcastReceiver notificationReceiver;
    /**
     * Registered from onCreate to onDestroy, so a regained connection triggers a reload even while
     * the activity is stopped.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts arrive on loss as well as gain, so the reload runs only when
            // a network is available.
            if (ImageUtils.isOnline(context)) {
                reloadMessages();
            }
        }
    };
    private Handler handler;
    /**
     * Reschedules itself on every run, online or not, so polling continues until onStop removes
     * it; offline runs only skip the fetch.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (ImageUtils.isOnline(ConversationActivity.this)) {
                reloadMessages();
            }
            long delay = pollIntervalSeconds.value() * 1000;
            handler.postDelayed(this, delay);
        }
    };

    /**
     * Builds the launch intent: the conversation id, the current user's own lastViewedMessageId,
     * and a title joined from the other participants' usernames. For participants A (the user), B
     * and C the list capacity is 2 and the title is "B,C"; when the user is the only participant
     * no title extra is added and onCreate keeps the default title.
     */
    public static Intent createIntent(Context context, User user, Conversation message) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("com.pridetix.geocaching.intro.activities.ConversationActivity.CONVERSATION_GUID", message.id);
        List<String> names = new ArrayList<>(Math.max(0, message.participants.size() - 1));
        for (Participant participant : message.participants) {
            if (!participant.accountId.equals(user.getAccountId()))
                names.add(participant.username);
            if (participant.accountId.equals(user.getAccountId())) {
                intent.putExtra("com.pridetix.geocaching.intro.activities.ConversationActivity.LAST_VIEWED_MESSAGE_ID", participant.lastViewedMessageId);
            }
        }
        if (!names.isEmpty())
            intent.putExtra("com.pridetix.geocaching.intro.activities.ConversationActivity.TITLE", ImageUtils.join(names,","));
        return intent;
    }

    /**
     * Returns the parent stack declared for this activity followed by the conversation intent, so
     * Back from the conversation leads through its declared parents.
     */
    public static ArrayList<Intent> createBackStackIntents(Context context, User user, Conversation message) {
        Intent intent = createIntent(context, user, message);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addParentStack(ConversationActivity.class);
        taskStackBuilder.addNextIntent(intent);
        return new ArrayList<>(Arrays.asList(taskStackBuilder.getIntents()));
    }

    @Override
    public Intent getParentActivityIntent() {
        // Up navigation targets the message center intent built by MainActivity.
        return MainActivity.createMessageCenterIntent(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because the bus, the API, the store and the user session are
        // all used below.
        AppComponent.getInstance().inject(this);

        configureSouvenirs(false, SouvenirType.MESSAGES);

        bus.register(this);
        handler = new Handler();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_message_list);
        // Binding needs the content view set just above; the @BindView fields stay null until this
        // call.
        ButterKnife.bind(this);

        // Assumes the intent was built by createIntent; getExtras() returning null would fail on
        // the next line.
        Bundle extras = getIntent().getExtras();
        conversationId = extras.getString("com.pridetix.geocaching.intro.activities.ConversationActivity.CONVERSATION_GUID");
        String lastViewedMessage = extras.getString("com.pridetix.geocaching.intro.activities.ConversationActivity.LAST_VIEWED_MESSAGE_ID");

        String title = extras.getString("com.pridetix.geocaching.intro.activities.ConversationActivity.TITLE");
        if (title != null) {
            setTitle(title);
        }

        // Removing dividers and the selector highlight keeps message rows flush and without a
        // pressed color.
        list.setDivider(null);
        list.setDividerHeight(0);
        list.setSelector(new ColorDrawable(Color.TRANSPARENT));

        adapter = new MessagesAdapter(this, conversationId, lastViewedMessage, conversationService, messageStore, bus, userSession);
        adapter.attachToListView(list);
        adapter.setRetryListener(this);

        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });

        attachPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Attaching is allowed only while no photo is pending; request code 2073 must
                // match the check in onActivityResult.
                if (imageUri == null) {
                    AttachPhotoActivity.launchForResult(ConversationActivity.this, 2073);
                }
            }
        });

        thumbHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the thumbnail discards the attachment, which hides it, re-enables
                // attaching and rechecks whether sending is possible.
                imageUri = null;
                refreshAttachmentState();
            }
        });

        // Restores a pending attachment after recreation; the views are already bound, so the
        // thumbnail can be shown at once.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("com.pridetix.geocaching.intro.activities.ConversationActivity.IMAGE_URI");
            refreshAttachmentState();
        }

        // Matches push intents whose ConversationId extra equals this conversation; a missing or
        // different id returns false.
        notificationReceiver = new NotificationConsumingReceiver(new Func1<Intent, Boolean>() {
            @Override
            public Boolean call(Intent intent) {
                String id = intent.getStringExtra("ConversationId");
                return id != null && id.equals(conversationId);
            }
        });

        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recomputes whether send is enabled on each text change, using the same rule as
        // refreshAttachmentState.
        subscription = RxTextView
                .textChangeEvents(messageInput)
                .subscribe(new ResponseSubscriber<TextViewTextChangeEvent>() {
                    @Override
                    public void onNext(TextViewTextChangeEvent event) {
                        sendMessageButton.setEnabled(isSendable(event.view().getText()));
                    }
                });

        IntentFilter notificationFilter = new IntentFilter("com.pridetix.geocaching.intro.igc.IGCNotificationReceiver.PUSH");
        // A priority above the default 0 puts this receiver ahead of default-priority receivers
        // when the broadcast is delivered in order.
        notificationFilter.setPriority(1);
        registerReceiver(notificationReceiver, notificationFilter);
        // The first poll runs one full interval after onStart, not immediately.
        handler.postDelayed(pollRunnable, pollIntervalSeconds.value() * 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each step undoes one in onStart, so a stopped activity neither watches text, claims
        // pushes nor polls.
        subscription.unsubscribe();
        unregisterReceiver(notificationReceiver);
        handler.removeCallbacks(pollRunnable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("com.pridetix.geocaching.intro.activities.ConversationActivity.IMAGE_URI", imageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the photo request sets the attachment; cancelled results
        // and other codes go to the superclass.
        if (requestCode == 2073 && resultCode == RESULT_OK) {
            imageUri = data.getData();
            refreshAttachmentState();
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus and connectivity receiver were registered in onCreate, so they are released here
        // rather than in onStop.
        bus.unregister(this);
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Syncs the attachment views with imageUri and recomputes send enablement, since isSendable
     * depends on the attachment as well as the text.
     */
    public void refreshAttachmentState() {
        if (imageUri == null) {
            thumbHolder.setVisibility(View.GONE);
            thumb.setImageDrawable(null);
            attachPhotoButton.setEnabled(true);
        }
        else {
            thumbHolder.setVisibility(View.VISIBLE);
            // Picasso loads asynchronously, fitting the image to the thumb view and cropping it to
            // the center.
            Picasso.with(this).load(imageUri).fit().centerCrop().into(thumb);
            attachPhotoButton.setEnabled(false);
        }
        sendMessageButton.setEnabled(isSendable(messageInput.getText()));
    }

    //OnRetryListener
    @Override
    public void onMessageFailed(final Message message) {
        // Only FAILED messages open the resend or delete dialog; calls for messages in any other
        // state do nothing.
        if (message.sentStatus == Message.SentStatus.FAILED) {
            ListDialogFragment.ListDialogListener listener = new ListDialogFragment.ListDialogListener() {
                @Override
                public void onItemSelected(String tag, int actionId, int position) {
                    // actionId 0 takes the resend path; any other id deletes the stored message.
                    // Both paths write the store on the io scheduler and touch the adapter back on
                    // the main thread.
                    if (actionId == 0) {
                        Completable.fromAction(new Action0() {
                            @Override
                            public void call() {
                                // The status becomes UNSENT before the resend call is made, and
                                // the adapter is reloaded in between.
                                messageStore.updateSentStatus(message.localId, message, Message.SentStatus.UNSENT);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResponseSubscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                adapter.setMessageFilter((String) null);
                                adapter.reload();
                                // Resending starts only after the store update completes; its
                                // errors go to ActivityErrorSubscriber with this activity and the
                                // bus.
                                conversationService.resendMessage(conversationId, message)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ActivityErrorSubscriber<Message>(ConversationActivity.this, bus));
                            }
                            });
                    }
                    else {
                        Completable.fromAction(new Action0() {
                            @Override
                            public void call() {
                                messageStore.deleteMessage(message);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResponseSubscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                adapter.reload();
                            }
                        });

                    }
                }
            };

            showDialogFragment(ListDialogFragment.newInstance(listener, null, new String[]{
                    getString(R.string.resend),
                    getString(R.string.delete)
            }, 7491, -1, false));
        }
    }

    /**
     * Otto calls this for each ConversationEvent posted while registered, from onCreate to
     * onDestroy; it reloads the adapter at once and refetches the conversation for the current
     * account.
     */
    @Subscribe
    public void onConversationUpdateEvent(final ConversationApi.ConversationEvent event) {
        adapter.reload();
        conversationService.fetchConversation(conversationId, userSession.getAccountId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber());
    }

    /**
     * Sends the typed text plus at most one image URI. On success the input and attachment are
     * cleared, the adapter reloads and a server fetch follows; on error the stack trace is only
     * logged and the input and attachment stay as they were.
     */
    private void sendMessage() {
        String text = messageInput.getText().toString();
        adapter.setMessageFilter((String) null);

        List<String> images = new ArrayList<>();
        if (imageUri != null) {
            images.add(imageUri.toString());
        }
        // The boolean records whether a photo was attached.
        Analytics.logEvent("Message center - Continuing a conversation",!images.isEmpty());
        conversationService.sendMessage(conversationId, userSession.getAccountId(), text, images)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Message>() {
                    @Override
                    public void onNext(Message message) {
                        onMessageSent(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("GEO_IGC", Log.getStackTraceString(e));
                    }

                    public void onMessageSent(Message newMessage) {
                        messageInput.setText(null);
                        adapter.reload();
                        imageUri = null;
                        refreshAttachmentState();
                        reloadMessages();
                    }
                });
    }

    /**
     * Fetches with 100 and the conversation id, then reloads the adapter when the call emits; the
     * poll, connectivity changes and a completed send all call this.
     */
    public void reloadMessages() {
        conversationService.fetchMessages(100, conversationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<List<Message>>() {
                    @Override
                    public void onNext(List<Message> messages) {
                        onMessagesLoaded(messages);
                    }

                    public void onMessagesLoaded(List<com.pridetix.geocaching.intro.types.igc.Message> messages) {
                        adapter.reload();
                    }
                });
    }

    private boolean isSendable(CharSequence text) {
        // Whitespace-only text counts as empty: "  " with no image gives false, while "" with a
        // photo gives true.
        return text.toString().trim().length() > 0 || imageUri != null;
    }
}
