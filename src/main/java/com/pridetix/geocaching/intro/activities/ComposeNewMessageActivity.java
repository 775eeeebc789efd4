/*
 * Lets the user pick a recipient by typing a username, then write a message with an optional photo
 * and send it. Typing in the recipient box drives AccountAdapter's filter, which searches accounts
 * and drops the current user. Picking a suggestion sets selectedAccount, swaps the recipient
 * container for the message container, and looks for an existing conversation; if one is found, it
 * is cached and opened and this screen finishes. Otherwise sendMessage creates a conversation,
 * sends the text and image URI into it, and opens it. imageUri is the one piece of state kept
 * across recreation, and updateImagePreview must follow every change to it.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Toast;

import background.BackgroundSchedulers;

import bindings.ComposeNewMessageBinding;
import bindings.ListItemAutocompleteUsernameBinding;

import coil.ImageLoader;
import coil.request.ImageRequest;

import com.pridetix.geocaching.intro.Injector;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.messagecenter.ConversationActivity2;
import com.pridetix.geocaching.intro.model.UserSession;
import com.pridetix.geocaching.intro.souvenirs.ScreenContext;
import com.pridetix.geocaching.intro.types.igc.AccountSummary;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.pridetix.geocaching.intro.util.AccessGuard;
import com.pridetix.geocaching.intro.util.Util;

import foreground.MainThreadSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import messaging.MessagingErrors;
import messaging.MessagingService;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import storage.ConversationStore;

import subscribers.BaseSubscriber;

import textevents.TextChangeEvent;
import textevents.TextChanges;

import transforms.RoundedCorners;

public class ComposeNewMessageActivity extends Activity {
    /**
     * These three are never assigned in this class; the inject call in onCreate comes before any
     * use of them here.
     */
    ConversationStore conversationCache;
    MessagingService messageApi;
    UserSession userSession;
    private ComposeNewMessageBinding binding;
    private AccountAdapter suggestionAdapter;
    /**
     * URI of the attached photo, or null for none. It is written to the saved-instance bundle, and
     * hasMessageContent counts it as content.
     */
    private Uri imageUri;
    /**
     * Recipient picked from the suggestions. publishResults clears it whenever the recipient
     * container is visible, so it survives only once a pick has switched to the message container.
     */
    private AccountSummary selectedAccount;
    /**
     * Text-change subscription created in onStart and released in onStop.
     */
    private Subscription subscription;
    /**
     * Enables the recipient and message inputs when a network is available and disables them when
     * not. The send button also requires hasMessageContent to be true.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = Util.isNetworkAvailable(context);
            if (binding != null) {
                binding.recipientInput.setEnabled(isConnected);
                binding.sendButton.setEnabled(isConnected && hasMessageContent(binding.messageInput.getText()));
                binding.messageInput.setEnabled(isConnected);
                binding.errorText.setVisibility(isConnected ? 8 : 0);
                if (!isConnected) {
                    binding.errorText.setText(R.string.error_connection);
                }
            }
        }
    };

    /**
     * Starts the screen with no extras, so every field begins empty.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ComposeNewMessageActivity.class));
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the image URI is written to the bundle; onCreate reads it back under this same key.
        outState.putParcelable("com.pridetix.geocaching.intro.activities.ComposeNewMessageActivity.IMAGE_URI", this.imageUri);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureScreen(false, ScreenContext.MSG_CENTER_CONVO);
        Injector.getComponent().inject(this);
        // When access is missing it is requested, but setup continues either way.
        if (!AccessGuard.hasAccess(this)) {
            AccessGuard.requestAccess(this);
        }

        getSupportActionBar().t(true);
        ComposeNewMessageBinding inflatedBinding = ComposeNewMessageBinding.inflate(getLayoutInflater());
        this.binding = inflatedBinding;
        setContentView(inflatedBinding.getRoot());
        setTitle(R.string.message_menu_new);
        // The screen starts in recipient-picking mode, and the message container stays hidden
        // until a suggestion is chosen.
        this.binding.recipientContainer.setVisibility(View.VISIBLE);
        this.binding.messageContainer.setVisibility(View.GONE);
        this.suggestionAdapter = new AccountAdapter(this, android.R.layout.simple_list_item_1);
        this.binding.recipientInput.setAdapter(this.suggestionAdapter);
        this.binding.recipientInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // getAccount indexes the adapter's current list, so the position refers to the
                // results that the filter last published.
                selectedAccount = suggestionAdapter.getAccount(i);
                binding.recipientContainer.setVisibility(View.GONE);
                binding.messageContainer.setVisibility(View.VISIBLE);
                binding.messageInput.requestFocus();
                setTitle(selectedAccount.username);
                // Reuse an existing conversation with the chosen user
                messageApi.findConversations(new String[]{selectedAccount.publicGuid}).map(new Func1<List<Conversation>, Conversation>() {
                    // Only the first conversation in the returned list is used.
                    public Conversation call(List<Conversation> conversations) {
                        return conversations.get(0);
                    }
                }).C(new Action1<Conversation>() {
                    public void call(Conversation conversation) {
                        Long l = System.currentTimeMillis();
                        // The found conversation is cached with the current time before it is
                        // opened.
                        conversationCache.saveConversation(conversation, l);
                    }
                }).u0(new BaseSubscriber<Conversation>() {
                    @Override
                    public void onResult(Conversation conversation) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("Found existing conversation for ");
                        stringBuilder.append(selectedAccount.username);
                        // Opening the existing conversation and then finishing keeps this compose
                        // screen out of the back stack.
                        Intent intent = ConversationActivity2.Companion.createIntent(ComposeNewMessageActivity.this, userSession, conversation);
                        intent.addFlags(65536);
                        startActivity(intent);
                        // Passing 0 for both animations turns off the transition when switching
                        // screens.
                        overridePendingTransition(0, 0);
                        finish();
                    }

                    public void onError(Throwable throwable) {
                        // No existing conversation: stay on this screen and compose a new one.
                        Log.getStackTraceString(throwable);
                    }
                });
            }
        });
        this.binding.sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ComposeNewMessageActivity.this.sendMessage();
            }
        });
        this.binding.attachPhotoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No second photo can be picked while one is attached. 3163 is the request code
                // that onActivityResult matches.
                if (imageUri == null) {
                    AttachPhotoActivity.start(ComposeNewMessageActivity.this, 3163);
                }
            }
        });
        this.binding.removeImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the URI and refreshing the preview re-enables attaching and rechecks
                // whether send is allowed.
                imageUri = null;
                updateImagePreview();
            }
        });
        // Restores the attached image after recreation; the preview refresh also re-evaluates the
        // send button.
        if (savedInstanceState != null) {
            this.imageUri = (Uri) savedInstanceState.getParcelable("com.pridetix.geocaching.intro.activities.ComposeNewMessageActivity.IMAGE_URI");
            updateImagePreview();
        }
    }

    protected void onResume() {
        super.onResume();
        // The receiver is registered only while the screen is resumed; this call must stay paired
        // with the unregister in onPause.
        registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    protected void onPause() {
        super.onPause();
        unregisterReceiver(this.connectivityReceiver);
    }

    public void onStart() {
        super.onStart();
        // Each text change enables or disables send from hasMessageContent alone, without checking
        // the network state.
        Subscription textSubscription = TextChanges.events(this.binding.messageInput).u0(new BaseSubscriber<TextChangeEvent>() {
            @Override
            public void onResult(TextChangeEvent onTextChangeEvent) {
                binding.sendButton.setEnabled(hasMessageContent(onTextChangeEvent.view().getText()));
            }
        });
        this.subscription = textSubscription;
    }

    public void onStop() {
        super.onStop();
        // Releases the subscription that the matching onStart created.
        this.subscription.unsubscribe();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with a different request code, or with a result code other than -1, go to the
        // superclass.
        if (requestCode != 3163 || resultCode != -1) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // The picked photo's URI comes from the result intent's data.
            this.imageUri = data.getData();
            this.updateImagePreview();
        }
    }


    /**
     * Always creates a new conversation with selectedAccount, then sends the message into it. The
     * chain is given the background io scheduler and the main-thread scheduler before subscribing.
     * On success it opens the conversation and finishes; on failure it shows a toast and stays on
     * this screen.
     */
    private void sendMessage() {
        // Text and images are captured as final values before the asynchronous chain starts, so
        // later edits do not change what is sent.
        final String message = this.binding.messageInput.getText().toString();
        // The list is empty when no photo is attached; otherwise it holds one URI as a string.
        final List<String> imageUris = new ArrayList();
        if (this.imageUri != null) {
            imageUris.add(this.imageUri.toString());
        }

        this.messageApi.createConversation(new Conversation(this.selectedAccount)).L(new Func1<Conversation, rx.d_2<Conversation>>() {
            public rx.d_2<Conversation> call(Conversation conversation) {
                // Sends as the current user into the new conversation's id, then maps the returned
                // Message back to the conversation so that the subscriber can open it.
                return messageApi.sendMessage(conversation.id, userSession.getPublicGuid(), message, imageUris).map(new Func1<Message, Conversation>() {
                    public Conversation call(Message message) {
                        return conversation;
                    }
                });
            }
        }).x0(BackgroundSchedulers.io()).b0(MainThreadSchedulers.mainThread()).u0(new BaseSubscriber<Conversation>() {
            @Override
            public void onResult(Conversation conversation) {
                Intent intent = ConversationActivity2.Companion.createIntent(ComposeNewMessageActivity.this, userSession, conversation);
                intent.addFlags(65536);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

            public void onError(Throwable throwable) {
                Log.getStackTraceString(throwable);
                // Error type 1 shows the rate-limit message; any other type shows the generic send
                // failure.
                if (MessagingErrors.getErrorType(throwable) == 1) {
                    Toast.makeText(ComposeNewMessageActivity.this, R.string.error_igc_ratelimit, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ComposeNewMessageActivity.this, R.string.error_igc_failed_send, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * True when the text has a non-whitespace character or an image is attached. For example, "  "
     * with no image gives false, while "" with an image gives true.
     */
    private boolean hasMessageContent(CharSequence charSequence) {
        return charSequence.toString().trim().length() > 0 || this.imageUri != null;
    }

    /**
     * Brings the preview, the remove button, the attach button and the send button into line with
     * imageUri.
     */
    public void updateImagePreview() {
        ImageLoader imageLoader = coil.a_2.a(this);
        this.binding.imagePreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (this.imageUri == null) {
            this.binding.removeImageButton.setVisibility(8);
            this.binding.imagePreview.setImageDrawable(null);
            this.binding.attachPhotoButton.setEnabled(true);
        } else {
            this.binding.removeImageButton.setVisibility(View.VISIBLE);
            // The load is queued, and the image appears in imagePreview when it finishes.
            imageLoader.enqueue(new ImageRequest.Builder(this).data(this.imageUri).target(this.binding.imagePreview).build());
            this.binding.attachPhotoButton.setEnabled(false);
        }

        // This runs last because attaching or removing a photo changes whether an empty message
        // may be sent.
        this.binding.sendButton.setEnabled(hasMessageContent(this.binding.messageInput.getText()));
    }

    /**
     * Autocomplete adapter whose list is replaced whole by each filter result. getItem and
     * getCount read that list directly instead of ArrayAdapter's own storage.
     */
    public class AccountAdapter extends ArrayAdapter<AccountSummary> implements Filterable {
        /**
         * Assigned only in publishResults, and holds the most recent search results.
         */
        private List<AccountSummary> accounts;

        public AccountAdapter(Context context, int i) {
            super(context, i);
        }

        public AccountSummary getAccount(int position) {
            return this.accounts.get(position);
        }

        public AccountSummary getItem(int position) {
            return this.accounts.get(position);
        }

        public int getCount() {
            return this.accounts.size();
        }

        public Filter getFilter() {
            return new Filter() {
                // Android's Filter calls this on a worker thread. A null constraint returns
                // results with no values and a count of 0.
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults filterResults = new FilterResults();
                    if (charSequence != null) {
                        List<AccountSummary> found = (List) ComposeNewMessageActivity.this.messageApi.searchAccounts(charSequence.toString()).I0().b();

                        // Leave the current user out of the suggestions
                        Iterator<AccountSummary> iterator = found.iterator();
                        while (iterator.hasNext()) {
                            if ((iterator.next()).publicGuid.equals(userSession.getPublicGuid())) {
                                iterator.remove();
                                // Only the first entry with the current user's GUID is removed.
                                break;
                            }
                        }

                        filterResults.values = found;
                        // For example, a search that returns 5 accounts including the current user
                        // publishes a count of 4.
                        filterResults.count = found.size();
                    }
                    return filterResults;
                }

                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // While the recipient container is visible, any new result discards a previous
                    // pick.
                    if (binding.recipientContainer.getVisibility() == View.VISIBLE) {
                        selectedAccount = null;
                    }
                    // Results with null values, which come from a null constraint, keep the
                    // previous accounts list.
                    if (filterResults != null && filterResults.values != null) {
                        accounts = (List<AccountSummary>) filterResults.values;
                    }
                    // Zero results call notifyDataSetInvalidated instead of notifyDataSetChanged.
                    if (filterResults != null && filterResults.count > 0) {
                        AccountAdapter.this.notifyDataSetChanged();
                    } else {
                        AccountAdapter.this.notifyDataSetInvalidated();
                    }
                }
            };
        }

        /**
         * Reuses the row view when one is passed in, binds a new holder on each call, and queues
         * an avatar load into it.
         */
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.list_item_autocomplete_username, parent, false);
            }

            ImageLoader imageLoader = coil.a_2.a(ComposeNewMessageActivity.this);
            AccountSummary account = this.getItem(position);
            ViewHolder viewHolder = new ViewHolder(view);
            // Without an avatar URL the default avatar is loaded with corner values of 10;
            // otherwise the account's URL is loaded with corner values of 5.
            if (UserSession.isNullOrEmpty(account.avatarUrl)) {
                imageLoader.enqueue(new ImageRequest.Builder(ComposeNewMessageActivity.this).data(R.drawable.default_avatar).m(R.drawable.default_avatar).h(R.drawable.default_avatar).target(viewHolder.binding.avatar).transformations(new RoundedCorners(10.0F, 10.0F, 10.0F, 10.0F)).build());
            } else {
                imageLoader.enqueue(new ImageRequest.Builder(ComposeNewMessageActivity.this).data(account.avatarUrl).m(R.drawable.default_avatar).h(R.drawable.default_avatar).target(viewHolder.binding.avatar).transformations(new RoundedCorners(5.0F, 5.0F, 5.0F, 5.0F)).build());
            }

            viewHolder.binding.username.setText(account.username);
            return view;
        }

        /**
         * Wraps one row's binding; it is created again on every getView call and not stored on the
         * view.
         */
        public class ViewHolder {
            ListItemAutocompleteUsernameBinding binding;

            public ViewHolder(View root) {
                this.binding = ListItemAutocompleteUsernameBinding.bind(root);
            }
        }
    }
}
