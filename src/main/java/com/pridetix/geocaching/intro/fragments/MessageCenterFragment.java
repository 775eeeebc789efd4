package com.pridetix.geocaching.intro.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apptimize.ApptimizeVar;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.activities.ComposeNewMessageActivity;
import com.pridetix.geocaching.intro.activities.ConversationActivity;
import com.pridetix.geocaching.intro.adapters.PagedListAdapter;
import com.pridetix.geocaching.intro.igc.IgcHelper;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.rx.ResponseSubscriber;
import com.pridetix.geocaching.intro.services.messaging.ConversationApi;
import com.pridetix.geocaching.intro.storage.messaging.ConversationRepository;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Participant;
import com.pridetix.geocaching.intro.ui.SwipeRefreshStyle;
import com.pridetix.geocaching.intro.user.User;
import com.pridetix.geocaching.intro.util.DateFormatter;
import com.pridetix.geocaching.intro.util.ImageUtils;
import com.squareup.c.v;

import java.util.List;

import javax.inject.Inject;

/**
 * Lists the user's conversations with pull-to-refresh, a network-error banner and paging of 100
 * conversations per page. Opening a conversation or composing a new one starts another activity.
 */
public class MessageCenterFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Remotely tunable integer named conversationPollSeconds; 60 is the value when nothing else is
     * supplied.
     */
    private static ApptimizeVar<Integer> pollSeconds = ApptimizeVar.createInteger("conversationPollSeconds", 60);
    @BindView(android.R.id.list)
    ListView listView;
    @Inject
    com.squareup.b.b_2 bus;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.banner_network_error)
    View bannerError;
    @Inject
    ConversationApi conversationApi;
    @Inject
    User accountManager;
    @Inject
    ConversationRepository conversationRepository;
    private PagedListAdapter<Conversation, List<Conversation>> adapter;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before bus is used on the next line, or the field is still null.
        AppComponent.get().inject(this);
        bus.a(this);
        handler = new Handler();
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IgcHelper.onMessageCenterOpened(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.b(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message_center, container, false);
        ButterKnife.bind(this, v);
        swipeLayout.setOnRefreshListener(this);
        SwipeRefreshStyle.apply(swipeLayout);

        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // Pull-to-refresh is only enabled while the list is scrolled to the very top
                int topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();
                // i is the first visible position. Refresh is allowed only when row 0 is showing
                // and its top edge is not scrolled above the list.
                swipeLayout.setEnabled(i == 0 && topRowVerticalPosition >= 0);
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cached conversations are shown at once so the list isn't blank while
        // reloadConversations reads them again.
        List<Conversation> items = conversationRepository.getConversations();
        adapter = new PagedListAdapter<>(getActivity(), new ConversationAdapterCallbacks(), items);
        listView.setAdapter(adapter);
        adapter.start();
        reloadConversations();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PagedListAdapter.PagedListItem item = adapter.getListItem(i);
                // Only conversation rows open a conversation. Loading and error rows fall through
                // and do nothing.
                if (item instanceof ConversationListItem) {
                    Conversation conversation = ((ConversationListItem) item).conversation;
                    startActivity(
                            ConversationActivity.createIntent(getActivity(), accountManager, conversation));
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_message_center, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_add) {
            openNewMessage();
        }
        // Falls through to super even after handling the add item, so the selection is never
        // reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    private void openNewMessage() {
        Activity activity = getBaseActivity();
        // Composing requires a connection. When offline, a message is shown instead of opening the
        // compose screen.
        if (ImageUtils.isOnline(activity)) {
            ComposeNewMessageActivity.start(getActivity());
        } else {
            activity.showMessage(getString(R.string.offline), getString(R.string.check_connection));
        }
    }

    @Override
    public void onRefresh() {
        // Asks for the same 100 conversations that getPageSize uses for one page.
        conversationApi.refreshConversations(100)
                .b(g.h.a_2.c()).a(g.a.b.a_2.a())
                .b(new ResponseSubscriber<List<Conversation>>() {
                    @Override
                    public void onCompleted() {
                        // onConversationUpdateEvent ignores its argument, so null is enough to
                        // reuse its reload-and-hide-banner path.
                        onConversationUpdateEvent(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner is stopped here, because the success path that
                        // would stop it never runs.
                        swipeLayout.setRefreshing(false);
                        bannerError.setVisibility(View.VISIBLE);
                    }
                });
    }

    @com.squareup.b.h
    public void onConversationUpdateEvent(ConversationApi.ConversationEvent event) {
        reloadConversations();
        // Any successful update clears an error banner left by an earlier failed refresh.
        bannerError.setVisibility(View.GONE);
    }

    /**
     * Each reload replaces the adapter outright and starts it again. Rows from earlier pages are
     * not carried over.
     */
    public void reloadConversations() {
        g.e_2.a(new g.e_2.a_2<List<Conversation>>() {
            @Override
            public void call(g.k<? super List<Conversation>> subscriber) {
                subscriber.onNext(conversationRepository.getConversations());
            }
        }).b(g.h.a_2.c()).a(g.a.b.a_2.a()).b(new ResponseSubscriber<List<Conversation>>() {
            @Override
            public void onNext(List<Conversation> recentConversations) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                // The spinner is stopped only when data arrives, so a reload with no result leaves
                // it running.
                swipeLayout.setRefreshing(false);
                adapter = new PagedListAdapter<>(getActivity(), new ConversationAdapterCallbacks(),
                        recentConversations);
                listView.setAdapter(adapter);
                adapter.start();
            }
        });
    }

    /**
     * One row per conversation, showing the other participant's avatar and name, an unread marker
     * and the latest message.
     */
    public class ConversationListItem implements PagedListAdapter.PagedListItem {

        final Conversation conversation;

        public ConversationListItem(Conversation conversation) {
            this.conversation = conversation;
        }

        @Override
        public View createView(ViewGroup parent) {
            LayoutInflater inflater =
                    LayoutInflater.from(parent.getContext());
            View rowView =
                    inflater.inflate(R.layout.list_item_conversation, parent, false);
            ConversationViewHolder viewHolder = new ConversationViewHolder(rowView);
            // bindView reads the holder back from the tag, so it only accepts views made by
            // createView.
            rowView.setTag(viewHolder);
            return rowView;
        }

        @Override
        public View bindView(View view) {
            ConversationViewHolder viewHolder = (ConversationViewHolder) view.getTag();

            Participant recipient = null;
            Participant currentUser = null;
            // The current user is matched by account id. With several other participants, the last
            // one in the list becomes the recipient.
            for (Participant participant : conversation.participants) {
                if (participant.accountId.equals(accountManager.getAccountId())) {
                    currentUser = participant;
                } else {
                    recipient = participant;
                }
            }
            if (recipient != null) {
                // An empty profile URL goes straight to default_avatar and no request is made for
                // the URL.
                if (User.isEmpty(recipient.profileImageUrl)) {
                    v.a(view.getContext())
                            .a(R.drawable.default_avatar)
                            .a()
                            .a(viewHolder.portrait);
                } else {
                    v.a(view.getContext())
                            .a(recipient.profileImageUrl)
                            .a()
                            .a(R.drawable.default_avatar)
                            .b(R.drawable.default_avatar)
                            .a(viewHolder.portrait);
                }
                viewHolder.recipientName.setText(recipient.username);
            }
            if (currentUser != null) {
                // Unread when the user has never viewed the conversation (null) or last viewed an
                // older message than lastMessageId.
                boolean isUnread = currentUser.lastViewedMessageId == null ||
                        !currentUser.lastViewedMessageId.equals(conversation.lastMessageId);

                viewHolder.unreadBadge.setVisibility(
                        isUnread ? View.VISIBLE : View.GONE);
                // Unread snippets use gc_storm, read ones gc_cloud.
                int color = getResources().getColor(isUnread ? R.color.gc_storm : R.color.gc_cloud);
                viewHolder.snippet.setTextColor(color);
            }
            viewHolder.snippet.setText(conversation.lastMessageText);
            viewHolder.timestamp.setText(DateFormatter.format(conversation.lastMessageDate));

            return view;
        }

        class ConversationViewHolder {
            @BindView(R.id.portrait)
            ImageView portrait;
            @BindView(R.id.unread_badge)
            ImageView unreadBadge;
            @BindView(R.id.recipient_name)
            TextView recipientName;
            @BindView(R.id.message_snippet)
            TextView snippet;
            @BindView(R.id.timestamp)
            TextView timestamp;

            ConversationViewHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }

    /**
     * Tells the paged adapter how to count, build and fetch conversation rows.
     */
    public class ConversationAdapterCallbacks implements PagedListAdapter.PagedListCallbacks<Conversation, List<Conversation>> {

        @Override
        public int countItems(List<Conversation> conversations) {
            return conversations.size();
        }

        @Override
        public PagedListAdapter.PagedListItem createItem(Context context, Conversation o) {
            return new ConversationListItem(o);
        }

        @Override
        public int getViewType(int position) {
            PagedListAdapter.LoadState loadState = adapter.getLoadState();
            // Only the final row is type 1, and only while the adapter is LOADING or in ERROR.
            // Every other case is type 0.
            if (position == adapter.getCount() - 1 &&
                    (loadState == PagedListAdapter.LoadState.LOADING || loadState == PagedListAdapter.LoadState.ERROR)) {
                return 1;
            }
            return 0;
        }

        @Override
        public PagedListAdapter.PagedListItem createLoadingItem(Context context) {
            return new PagedListAdapter.MessageItem(context.getString(R.string.loading_more_conversations));
        }

        @Override
        public PagedListAdapter.PagedListItem createErrorItem(Context context) {
            return new PagedListAdapter.MessageItem(context.getString(R.string.list_item_error_no_connection));
        }

        @Override
        public int getPageSize() {
            return 100;
        }

        @Override
        public g.e_2<List<Conversation>> fetchPage(int page, int pageSize) {
            // The arguments go in the order pageSize, then page.
            return conversationApi.fetchConversations(pageSize, page);
        }

        @Override
        public PagedListAdapter.PagedListItem createEmptyItem(Context context) {
            // No empty row is supplied. The list's own empty view, set in onCreateView, covers
            // that case.
            return null;
        }

        @Override
        public void onItemRemoved(Conversation o) {
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public int getPrefetchDistance() {
            return 8;
        }

        @Override
        public List<Conversation> filterItems(List<Conversation> input) {
            return input;
        }

    }
}
