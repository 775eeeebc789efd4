/*
 * Shows one conversation's messages in a BlockingListView, reading cursors from
 * ConversationRepository and fetching from ConversationApi in pages of 100. The constructor starts
 * two loads. One reads the stored conversation and puts its participants in a map by account id,
 * for avatars and profile clicks. The other queries the stored messages: if there are none, the
 * newest page is fetched; otherwise fetchLatestMessages refreshes them. Binding a row within the
 * top eight positions fetches the page before the top message, and loadState blocks new fetches
 * until a short page marks the history COMPLETE. While loadState is LOADING, swapCursor puts a
 * loading row above the messages.
 */
package com.pridetix.geocaching.intro.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.FullImageViewer;
import com.pridetix.geocaching.intro.activities.UserProfileActivity;
import com.pridetix.geocaching.intro.analytics.tracking.Analytics;
import com.pridetix.geocaching.intro.database.messaging.ConversationRepository;
import com.pridetix.geocaching.intro.database.messaging.cursors.MessageCursor;
import com.pridetix.geocaching.intro.network.messaging.ConversationApi;
import com.pridetix.geocaching.intro.subscribers.ResponseSubscriber;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.pridetix.geocaching.intro.types.igc.Participant;
import com.pridetix.geocaching.intro.user.User;
import com.pridetix.geocaching.intro.util.DateFormatter;
import com.pridetix.geocaching.intro.util.ImageUtils;
import com.pridetix.geocaching.intro.views.BlockingListView;
import com.squareup.c.v;

import g.c.f_2;
import g.e_2;
import g.l;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagesAdapter extends CursorAdapter {

    /**
     * Each onNext below keeps COMPLETE and otherwise sets IDLE, so once a page comes back short,
     * getView stops asking for older pages. ERROR follows a failed older-page fetch and does not
     * block a later retry.
     */
    public enum LoadState {IDLE, LOADING, ERROR, COMPLETE}

    private final String conversationId;
    /**
     * Read by queryMessages each time a cursor is built, so a change through setMessageFilter only
     * shows at the next reload or fetch.
     */
    private String messageFilter;

    private final ConversationApi messageRepository;
    private final ConversationRepository messageStore;
    private final com.squareup.b.b_2 eventBus;
    private final User accountManager;

    private BlockingListView listView;

    /**
     * Filled once from the stored conversation. bindView looks up message.createdBy here, so rows
     * bound before the map fills show the default avatar.
     */
    private final Map<String, Participant> participants = new HashMap<>();
    /**
     * Lets loadOlderMessages start a refresh only when none is held or the held one reports
     * isUnsubscribed.
     */
    private l olderSubscription;
    /**
     * Holds the load started most recently: the initial store query, the first-page fetch or an
     * older-page fetch. getView starts an older-page fetch only when this is null or unsubscribed.
     */
    private l loadSubscription;
    private LoadState loadState = LoadState.IDLE;
    private OnRetryListener retryListener;

    public MessagesAdapter(Context context, String conversationId, String messageFilter,
                           ConversationApi messageRepository, ConversationRepository messageStore,
                           com.squareup.b.b_2 eventBus, User accountManager) {
        // CursorAdapter needs an _id column, so the adapter starts with an empty cursor that has
        // only that column, until the stored messages arrive.
        super(context, new MatrixCursor(new String[]{BaseColumns._ID}, 0), 0);

        this.conversationId = conversationId;
        this.messageFilter = messageFilter;
        this.messageRepository = messageRepository;
        this.messageStore = messageStore;
        this.eventBus = eventBus;
        this.accountManager = accountManager;

        // A null conversation leaves participants empty, so every row keeps the default avatar and
        // has no profile click.
        e_2.a(new f_2<e_2<Conversation>>() {
            @Override
            public e_2<Conversation> call() {
                return loadConversation();
            }

            public e_2<Conversation> loadConversation() {
                return e_2.a(MessagesAdapter.this.messageStore.getConversation(conversationId));
            }
        })
                .b(g.h.a_2.c())
                .a(g.a.b.a_2.a())
                .c(new g.c.b_2<Conversation>() {
                    @Override
                    public void call(Conversation conversation) {
                        onConversationLoaded(conversation);
                    }

                    public void onConversationLoaded(Conversation conversation) {
                        if (conversation != null) {
                            for (Participant p : conversation.participants) {
                                MessagesAdapter.this.participants.put(p.accountId, p);
                            }

                            // Rebinds the rows already shown so they get avatars and profile
                            // clicks from the new participants.
                            notifyDataSetChanged();
                        }
                    }
                });

        // Puts the loading row over the empty starting cursor. onNext resets loadState before
        // swapping, so the stored messages arrive without that row.
        showLoading();

        loadSubscription = createCursorObservable()
                .b(g.h.a_2.c())
                .a(g.a.b.a_2.a())
                .b(new ResponseSubscriber<Cursor>() {
                    @Override
                    public void onNext(Cursor result) {
                        // Resetting before swapCursor keeps the loading row out of the new cursor.
                        loadState = (loadState == LoadState.COMPLETE) ? LoadState.COMPLETE : LoadState.IDLE;

                        // swapCursor returns the cursor it replaced; it is no longer shown, so it
                        // is closed here.
                        swapCursor(result).close();
                    }

                    @Override
                    public void onCompleted() {
                        // A non-empty stored cursor leads to a refresh through loadOlderMessages.
                        // An empty one leads to a fetch of the newest page, with no message id to
                        // page from.
                        Cursor c = MessagesAdapter.this.getCursor();

                        if (c != null) {
                            if (c.getCount() > 0 && c.moveToLast()) {
                                loadOlderMessages();
                            } else {
                                showLoading();

                                // Replaces the finished store query, so getView waits on this
                                // fetch before paging older.
                                loadSubscription = fetchMessagesPage(null)
                                        .d(new g.c.a_2() {
                                            @Override
                                            public void a() {
                                                markAsRead();
                                            }
                                        })
                                        .b(g.h.a_2.c())
                                        .a(g.a.b.a_2.a())
                                        .b(new ResponseSubscriber<Cursor>() {
                                            @Override
                                            public void onNext(Cursor c) {
                                                loadState = (loadState == LoadState.COMPLETE) ? LoadState.COMPLETE : LoadState.IDLE;

                                                // The last row's createDate is saved as the
                                                // conversation's last message date; an empty result
                                                // skips this.
                                                if (c.getCount() > 0 && c.moveToLast()) {
                                                    Message last = MessageCursor.toMessage(c);
                                                    messageStore.updateLastMessageDate(conversationId, last.createDate);
                                                }

                                                swapCursor(c).close();
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    /**
     * Called by the tap handler of FAILED messages; with no listener set, those taps do nothing.
     */
    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setMessageFilter(String messageFilter) {
        this.messageFilter = messageFilter;
    }

    /**
     * Must be called before older pages load, because that onNext reads the scroll position from
     * this list and would fail on a null list. It also makes this adapter the list's adapter.
     */
    public void attachToListView(BlockingListView listView) {
        this.listView = listView;
        this.listView.setAdapter(this);
    }

    /**
     * Re-queries the store without changing loadState, so the swapped cursor keeps the loading row
     * only if loadState is still LOADING.
     */
    public void reload() {
        createCursorObservable()
                .b(g.h.a_2.c())
                .a(g.a.b.a_2.a())
                .b(new ResponseSubscriber<Cursor>() {
                    @Override
                    public void onNext(Cursor result) {
                        swapCursor(result).close();
                    }
                });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // Close to the top of the list: fetch the page of messages before the first one shown
        if (position <= 7 && loadState != LoadState.COMPLETE && (loadSubscription == null || loadSubscription.isUnsubscribed())) {
            final Cursor c = getCursor();
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                // A cursor with a type column has the loading or divider row on top, so no fetch
                // starts. This also stops a second fetch while the loading row shows. Message
                // cursors have no such column, so -1 means the first row is a message.
                int loadingIndex = c.getColumnIndex("type");
                if (loadingIndex == -1) {
                    // The top message is the bound for the page of older messages.
                    Message firstMessage = MessageCursor.toMessage(c);

                    showLoading();

                    loadSubscription = fetchMessagesPage(firstMessage)
                            .b(g.h.a_2.c())
                            .a(g.a.b.a_2.a())
                            .b(new ResponseSubscriber<Cursor>() {
                                @Override
                                public void onNext(Cursor c) {
                                    loadState = (loadState == LoadState.COMPLETE) ? LoadState.COMPLETE : LoadState.IDLE;

                                    // The top visible row's position and pixel offset are saved
                                    // before the swap. For example, the old cursor has 41 rows (40
                                    // messages and the loading row) and the new one has 140
                                    // messages, so newItems is 99. A top row at position 3 is then
                                    // reselected at 102, which holds the same message.
                                    int firstPos = listView.getFirstVisiblePosition();
                                    View firstView = listView.getChildAt(0);
                                    int firstY = (firstView == null) ? 0 : firstView.getTop();

                                    listView.setBlockLayoutChildren(true);

                                    Cursor old = getCursor();
                                    int newItems = (old == null) ? 0 : (c.getCount() - old.getCount());
                                    swapCursor(c).close();

                                    listView.setBlockLayoutChildren(false);
                                    // Keep the same message in view after rows were inserted above it
                                    listView.setSelectionFromTop(firstPos + newItems, firstY);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // ERROR is not COMPLETE, so binding a row near the top again
                                    // retries the fetch.
                                    super.onError(e);
                                    loadState = (loadState == LoadState.COMPLETE) ? LoadState.COMPLETE : LoadState.ERROR;
                                    // Swaps in the stored messages without the loading row.
                                    reload();
                                }
                            });
                }
            }
        }
        return v;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // While loading, a "loading" row is shown above the messages
        if (loadState == LoadState.LOADING) {
            // The row has _ID 0 and type "loading". getItemViewType and getView find it through
            // the type column.
            MatrixCursor loading = new MatrixCursor(new String[]{BaseColumns._ID, "type"}, 1);
            loading.addRow(new Object[]{0, "loading"});
            newCursor = new MergeCursor(new Cursor[]{loading, newCursor});
        }

        return super.swapCursor(newCursor);
    }

    @Override
    public int getViewTypeCount() {
        // One type for each value that getItemViewType returns (0 to 3), so the list recycles
        // sent, received, loading and divider rows separately.
        return 4;
    }

    // 0: sent message, 1: received message, 2: loading row, 3: new message divider
    @Override
    public int getItemViewType(int position) {
        Cursor message = (Cursor) getItem(position);

        // getItem moves the cursor to the position. A type column decides between divider and
        // loading; without one, the row is a message, and its createdBy is compared with the
        // current account id.
        int typeIndex = message.getColumnIndex("type");
        return ((typeIndex != -1) && message.getString(typeIndex).equals("new")) ? 3 : (
                (typeIndex != -1) && message.getString(typeIndex).equals("loading")) ? 2 : (MessageCursor.toMessage(message).createdBy.equals(accountManager.getAccountId()) ? 0 : 1
        );
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View v;

        // getItemViewType reads the row at the cursor's current position, which is the row being
        // created.
        if (getItemViewType(cursor.getPosition()) == 2) {
            v = inflater.inflate(R.layout.list_item_info, parent, false);
            ((TextView) v.findViewById(android.R.id.text1)).setText(R.string.loading_more_messages);
        } else if (getItemViewType(cursor.getPosition()) == 3) {
            v = inflater.inflate(R.layout.list_item_new_message_divider, parent, false);
        } else {
            // Only message rows get a MessageViewHolder tag; bindView reads the tag only for types
            // 0 and 1.
            String createdBy = MessageCursor.toMessage(cursor).createdBy;

            if (createdBy.equals(accountManager.getAccountId())) {
                v = inflater.inflate(R.layout.list_item_sent_message, parent, false);
                v.setTag(new MessageViewHolder(v));
            } else {
                v = inflater.inflate(R.layout.list_item_received_message, parent, false);
                v.setTag(new MessageViewHolder(v));
            }
        }

        return v;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        Object tag = view.getTag();

        int viewType = getItemViewType(cursor.getPosition());

        if (viewType == 0 || viewType == 1) {
            final Message message = MessageCursor.toMessage(cursor);

            final MessageViewHolder holder = (MessageViewHolder) tag;

            // Null, empty or whitespace-only text hides the text view, and shown text is trimmed.
            if (message.messageText == null || message.messageText.trim().isEmpty()) {
                holder.message.setVisibility(View.GONE);
            } else {
                holder.message.setVisibility(View.VISIBLE);
                holder.message.setText(message.messageText.trim());
            }

            // Only FAILED messages get a handler. Every other state passes null, which clears a
            // handler left by a recycled row.
            View.OnClickListener retryOnClick = null;

            switch (message.sentStatus) {
                case UNSENT:
                    holder.timestamp.setText(context.getString(R.string.sending));
                    break;
                case FAILED:
                    holder.timestamp.setText(context.getString(R.string.message_tap_to_retry));

                    retryOnClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (retryListener != null) retryListener.onRetry(message);
                        }
                    };
                    break;
                case SENT:
                    holder.timestamp.setText(DateFormatter.format(message.createDate));
                    break;
            }

            // Both the row and its text view trigger a retry.
            view.setOnClickListener(retryOnClick);
            holder.message.setOnClickListener(retryOnClick);

            // With no participant, the default avatar shows without a profile click;
            // notifyDataSetChanged rebinds the row after participants load.
            final Participant participant = participants.get(message.createdBy);
            if (participant != null) {
                v picasso = v.a(context);

                if (User.isNullOrEmpty(participant.profileImageUrl)) {
                    picasso
                            .a(R.drawable.default_avatar)
                            .a()
                            .a(holder.avatar);
                } else {
                    picasso
                            .a(participant.profileImageUrl)
                            .a(R.drawable.default_avatar)
                            .b(R.drawable.default_avatar)
                            .a()
                            .a(holder.avatar);
                }

                final String username = participant.username;
                final String userId = participant.accountId;
                // Worked out when the row is bound and logged with each profile click.
                final boolean isCurrentUser = User.isCurrentUser(accountManager, userId);
                final View.OnClickListener profileClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent("Message center", isCurrentUser);

                        Intent intent = UserProfileActivity.createIntent(context, username, userId);

                        context.startActivity(intent);
                    }
                };

                holder.avatar.setOnClickListener(profileClickListener);
            } else {
                v.a(context).a(R.drawable.default_avatar).a().a(holder.avatar);
                // Clears a profile click left on a recycled row.
                holder.avatar.setOnClickListener(null);
            }

            // A recycled holder may still hold the attachment load of its previous message.
            // Unsubscribing it stops that message's attachment from landing in this row.
            if (holder.attachmentSubscription != null) {
                holder.attachmentSubscription.unsubscribe();
                holder.attachmentSubscription = null;
            }

            // The row has no viewer click until this message's attachment is loaded.
            holder.attachment.setOnClickListener(null);

            if (message.hasAttachments()) {
                holder.attachment.setVisibility(View.VISIBLE);

                holder.attachmentSubscription = e_2.a(new f_2<e_2<List<Message.Attachment>>>() {
                            @Override
                            public e_2<List<Message.Attachment>> call() {
                                return loadAttachments();
                            }

                            public e_2<List<Message.Attachment>> loadAttachments() {
                                return e_2.<List<Message.Attachment>>a(messageStore.getAttachments(message));
                            }
                        })
                        .b(g.h.a_2.c())
                        .a(g.a.b.a_2.a())
                        .b(new ResponseSubscriber<List<Message.Attachment>>() {
                            @Override
                            public void onNext(List<Message.Attachment> attachments) {
                                showAttachment(attachments);
                            }

                            public void showAttachment(List<Message.Attachment> attachments) {
                                // Only the first attachment is shown. An http or https URL is
                                // requested at LARGE size and any other scheme is used as it is,
                                // while a tap opens the viewer with the unsized URI.
                                Uri uri = Uri.parse(attachments.get(0).url);

                                Uri sizedUri = uri.getScheme().startsWith("http") ? ImageUtils.getSizedUri(uri, ImageUtils.ImageSize.LARGE) : uri;

                                holder.attachment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        context.startActivity(FullImageViewer.createIntent(context, uri));
                                    }
                                });

                                v.a(context)
                                        .a(sizedUri)
                                        .b(R.drawable.image_load_fail)
                                        .a()
                                        .c()
                                        .a(holder.attachment, new com.squareup.c.e_2() {
                                            @Override
                                            public void a() {
                                                holder.attachment.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            }

                                            @Override
                                            public void b() {
                                                holder.attachment.setScaleType(ImageView.ScaleType.CENTER);
                                            }
                                        });
                            }
                        });
            } else {
                // Clears the image so a recycled row does not keep the previous attachment.
                holder.attachment.setImageDrawable(null);

                holder.attachment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * queryMessages sits inside call(), so it reads conversationId and messageFilter when call()
     * runs, not when this method returns.
     */
    private e_2<Cursor> createCursorObservable() {
        return e_2.a(new f_2<e_2<Cursor>>() {
            @Override
            public e_2<Cursor> call() {
                return loadCursor();
            }

            public e_2<Cursor> loadCursor() {
                return e_2.a(messageStore.queryMessages(conversationId, messageFilter));
            }
        });
    }

    /**
     * Asks for up to 100 messages, paged from olderThan's id, or the newest ones when it is null.
     * A reply of fewer than 100, say 37, sets COMPLETE. thenLoadCursor ignores the returned list
     * and builds a new store query, so the cursor holds every stored message, not only this page.
     */
    private e_2<Cursor> fetchMessagesPage(Message olderThan) {
        return messageRepository
                .fetchMessages(conversationId, ((olderThan == null) ? null : olderThan.id), 100)
                .b(new g.c.b_2<List<Message>>() {
                    @Override
                    public void call(List<Message> messages) {
                        checkIfComplete(messages);
                    }

                    public void checkIfComplete(List<Message> messages) {
                        if (messages.size() < 100) {
                            loadState = LoadState.COMPLETE;
                        }
                    }
                })
                .e(new g.c.g_2<List<Message>, e_2<Cursor>>() {
                    @Override
                    public e_2<Cursor> call(List<Message> messages) {
                        return thenLoadCursor(messages);
                    }

                    public e_2<Cursor> thenLoadCursor(List<Message> messages) {
                        return createCursorObservable();
                    }
                });
    }

    /**
     * Calls fetchParticipants for the current account and ignores its result. On completion it
     * passes a ConversationEvent to eventBus's c method.
     */
    private void markAsRead() {
        messageRepository
                .fetchParticipants(conversationId, accountManager.getAccountId())
                .b(g.h.a_2.c())
                .a(g.a.b.a_2.a())
                .b(new ResponseSubscriber<Participant>() {

                    @Override
                    public void onCompleted() {
                        eventBus.c(new ConversationApi.ConversationEvent());
                    }
                });
    }

    /**
     * Fetches the latest 100 messages, then swaps in a full store query, and chains markAsRead. It
     * never changes loadState, and olderSubscription allows only one refresh at a time.
     */
    private void loadOlderMessages() {
        if (olderSubscription == null || olderSubscription.isUnsubscribed()) {
            olderSubscription = messageRepository
                    .fetchLatestMessages(100, conversationId)
                    .e(new g.c.g_2<List<Message>, e_2<Cursor>>() {
                        @Override
                        public e_2<Cursor> call(List<Message> messages) {
                            return thenLoadCursor(messages);
                        }

                        public e_2<Cursor> thenLoadCursor(List<Message> messages) {
                            return createCursorObservable();
                        }
                    })
                    .d(new g.c.a_2() {
                        @Override
                        public void a() {
                            markAsRead();
                        }
                    })
                    .b(g.h.a_2.c())
                    .a(g.a.b.a_2.a())
                    .b(new ResponseSubscriber<Cursor>() {
                        @Override
                        public void onNext(Cursor c) {
                            swapCursor(c).close();
                        }
                    });
        }
    }

    /**
     * Sets LOADING at once. The re-swap that adds the loading row is posted to a Handler on the
     * calling thread's looper, so it runs after the current call, such as getView, returns.
     */
    private void showLoading() {
        loadState = LoadState.LOADING;

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                swapCursor(getCursor());
            }
        });
    }

    /**
     * Created once for each message row in newView and stored as the view's tag; ButterKnife.bind
     * fills its four views through the generated binding.
     */
    static class MessageViewHolder {
        @BindView(android.R.id.text1)
        TextView message;

        @BindView(android.R.id.text2)
        TextView timestamp;

        @BindView(android.R.id.icon1)
        ImageView avatar;

        @BindView(R.id.image)
        ImageView attachment;

        /**
         * The attachment load for the row's current message, kept so that bindView can drop it
         * when the row is rebound.
         */
        l attachmentSubscription;

        public MessageViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }

    /**
     * Receives the Message whose FAILED row or text was tapped.
     */
    public interface OnRetryListener {
        void onRetry(Message message);
    }
}
