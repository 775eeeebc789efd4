/*
 * Lists the user's message conversations, with paging, pull-to-refresh and a menu item for a new
 * message. onStart reads the stored conversations synchronously, wraps them in a PagingAdapter
 * driven by ConversationPagingConfig and asks for the next page. loadConversations then reads the
 * store again on DatabaseScheduler and swaps in a new adapter on the main thread. A
 * pull-to-refresh calls the repository, and both its completion and any bus SyncEvent reload the
 * list through onConversationUpdateEvent. The fragment stays on the bus from onCreate to
 * onDestroy, so the asynchronous callbacks check binding before touching views.
 */
package com.pridetix.geocaching.intro.messagecenter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.AnalyticsLogger;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.pridetix.geocaching.intro.AppComponentHolder;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.activities.CreateNewMessageActivity;
import com.pridetix.geocaching.intro.adapters.PagingAdapter;
import com.pridetix.geocaching.intro.fragments.BaseFragment;
import com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationUtil;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Participant;
import com.pridetix.geocaching.intro.util.ConversionUtils;
import com.pridetix.geocaching.intro.util.ImageUtils;
import com.pridetix.geocaching.intro.util.Util;
import com.pridetix.geocaching.intro.util.UtilKt;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;

import app.scheduling.DatabaseScheduler;

import app.ui.binding.MessageCenterBinding;
import app.ui.binding.MessageItemBinding;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import messaging.MessageRepository;

import com.pridetix.geocaching.intro.rx.SimpleSubscriber;

import app.permissions.PermissionGroup;
import app.permissions.PermissionRequester;

import app.remoteconfig.RemoteConfigDebugPrefs;

import rx.Observable;
import rx.Subscriber;

import rx.android.schedulers.AndroidSchedulers;

import coil.transform.CircleCropTransformation;

import app.ui.SwipeRefreshExtensionsKt;

public class MessageCenterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Replaced on each reload; ConversationPagingConfig and the item click listener read whichever
     * adapter is current at the time.
     */
    private PagingAdapter<Conversation, List<Conversation>> adapter;
    @Inject MessageRepository conversationApi;
    @Inject IgcDatabaseHelper conversationsSource;
    @Inject CurrentUser currentUser;
    @Inject Bus eventBus;
    @Inject RemoteConfigDebugPrefs remoteConfigDebugPrefs;
    /**
     * Created in onCreate and used in onViewCreated for the notification permission request.
     */
    private PermissionRequester permissions;
    /**
     * Null until onCreateView runs, which is why the asynchronous callbacks check it before
     * touching views.
     */
    private MessageCenterBinding binding;
    private Handler uiHandler;

    /**
     * Tells PagingAdapter how to build rows and fetch pages for conversations: no header, one
     * ConversationItem per conversation, text rows for loading and error states, and pages of 100.
     */
    public class ConversationPagingConfig implements PagingAdapter.PagingSource<Conversation, List<Conversation>> {
        @Override // com.pridetix.geocaching.intro.adapters.PagingAdapter.PagingSource
        public PagingAdapter.Row createHeaderRow(Context context) {
            // Returns null, so no header row is built here.
            return null;
        }

        @Override // com.pridetix.geocaching.intro.adapters.PagingAdapter.PagingSource
        public PagingAdapter.Row createItemRow(Context context, Conversation conversation) {
            return new ConversationItem(conversation);
        }

        @Override // com.pridetix.geocaching.intro.adapters.PagingAdapter.PagingSource
        public List<Conversation> extractItems(List<Conversation> list) {
            // Each page already is a plain list of conversations, so it serves as its own item
            // list and its size is the loaded count.
            return list;
        }

        @Override // com.pridetix.geocaching.intro.adapters.PagingAdapter.PagingSource
        public int countLoaded(List<Conversation> list) {
            return list.size();
        }

        @Override // com.pridetix.geocaching.intro.adapters.PagingAdapter.PagingSource
        public void prefetchItem(Conversation conversation) {
        }

        /**
         * Only the last position gets view type 1, and only while the adapter is LOADING or in
         * ERROR; every other row is 0. With 101 rows in state LOADING, position 100 gives 1 and
         * position 99 gives 0; in any other state position 100 gives 0 as well.
         */
        @Override // com.pridetix.geocaching.intro.adapters.PagingAdapter.PagingSource
        public int getItemViewType(int position) {
            PagingAdapter.AdapterState curState = MessageCenterFragment.this.adapter.getState();
            if (position == MessageCenterFragment.this.adapter.getCount() - 1) {
                if (curState == PagingAdapter.AdapterState.LOADING || curState == PagingAdapter.AdapterState.ERROR) {
                    return 1;
                }
                return 0;
            }
            return 0;
        }

        /**
         * Two types, matching the 0 and 1 that getItemViewType returns.
         */
        @Override // com.pridetix.geocaching.intro.adapters.PagingAdapter.PagingSource
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Matches the 100 that onRefresh asks the repository for.
         */
        @Override // com.pridetix.geocaching.intro.adapters.PagingAdapter.PagingSource
        public int getPageSize() {
            return 100;
        }

        @Override // com.pridetix.geocaching.intro.adapters.PagingAdapter.PagingSource
        public int getLoadThreshold() {
            return 8;
        }

        @Override // com.pridetix.geocaching.intro.adapters.PagingAdapter.PagingSource
        public PagingAdapter.Row createLoadingRow(Context context) {
            return new PagingAdapter.TextRow(context.getString(R.string.loading_more_conversations));
        }

        @Override // com.pridetix.geocaching.intro.adapters.PagingAdapter.PagingSource
        public PagingAdapter.Row createErrorRow(Context context) {
            return new PagingAdapter.TextRow(context.getString(R.string.error_connection));
        }

        /**
         * Forwards to the repository with pageId as the first argument and position as the second.
         */
        @Override // com.pridetix.geocaching.intro.adapters.PagingAdapter.PagingSource
        public Observable<List<Conversation>> fetchPage(int position, int pageId) {
            return MessageCenterFragment.this.conversationApi.refreshConversationsPage(pageId, position);
        }
    }

    /**
     * Row for one conversation: it inflates list_item_conversation and fills in the other
     * participant's avatar and name, an unread badge, the last message text and its relative time.
     */
    public class ConversationItem implements PagingAdapter.Row {
        final Conversation conversation;

        public ConversationItem(Conversation conversation) {
            this.conversation = conversation;
        }

        @Override // com.pridetix.geocaching.intro.adapters.PagingAdapter.Row
        public View newView(ViewGroup parent) {
            // The holder is stored in the view's tag so bindView can reach the bound views without
            // binding again; bindView casts the tag, so it needs a view made by newView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_conversation, parent, false);
            view.setTag(new ConversationViewHolder(view));
            return view;
        }

        @Override // com.pridetix.geocaching.intro.adapters.PagingAdapter.Row
        public View bindView(View view) {
            ImageLoader imageLoader = Coil.imageLoader(MessageCenterFragment.this.getContext());
            ConversationViewHolder holder = (ConversationViewHolder) view.getTag();
            Participant otherUser = null;
            Participant selfUser = null;
            // Sorts the participants by comparing each accountId with the current user's public
            // GUID: a match is the user and any other is the other party. With several other
            // participants, the last one seen wins, and a null accountId throws.
            Iterator<Participant> it = this.conversation.participants.iterator();
            while (it.hasNext()) {
                Participant participant = it.next();
                if (participant.accountId.equals(MessageCenterFragment.this.currentUser.getPublicGuid())) {
                    selfUser = participant;
                } else {
                    otherUser = participant;
                }
            }
            // If no other participant is found, the portrait and name are left as they were.
            if (otherUser != null) {
                // A default avatar path loads the bundled default_avatar drawable instead of
                // fetching the URL. A real URL shows default_avatar as a placeholder and on error,
                // and both cases are cropped to a circle.
                if (CurrentUser.isDefaultAvatarPath(otherUser.profileImageUrl)) {
                    ImageRequest request = new ImageRequest.Builder(MessageCenterFragment.this.getContext()).data(Integer.valueOf(R.drawable.default_avatar)).target(ConversationViewHolder.getBinding(holder).portrait).transformations(new CircleCropTransformation()).build();
                    imageLoader.enqueue(request);
                } else {
                    ImageRequest request = new ImageRequest.Builder(MessageCenterFragment.this.getContext()).data(otherUser.profileImageUrl).target(ConversationViewHolder.getBinding(holder).portrait).placeholder(R.drawable.default_avatar).transformations(new CircleCropTransformation()).error(R.drawable.default_avatar).build();
                    imageLoader.enqueue(request);
                }
                ConversationViewHolder.getBinding(holder).recipientName.setText(otherUser.username);
            }
            // Without a participant matching the current user, the badge and the snippet colour
            // are left untouched.
            if (selfUser != null) {
                // Unread when the user has no viewed message id or it differs from the
                // conversation's last message id. For example, viewed m5 with last m7 shows the
                // badge, and viewed m7 hides it.
                boolean isUnread = selfUser.lastViewedMessageId == null || !selfUser.lastViewedMessageId.equals(this.conversation.lastMessageId);
                ConversationViewHolder.getBinding(holder).unreadBadge.setVisibility(isUnread ? View.VISIBLE : View.GONE);
                // 16 for unread conversations, 17 for read ones
                ConversationViewHolder.getBinding(holder).messageSnippet.setTextColor(ImageUtils.getThemeColor(MessageCenterFragment.this.getContext(), isUnread ? 16 : 17));
            }
            // The snippet and timestamp are set on every bind, whether or not participants were
            // found.
            ConversationViewHolder.getBinding(holder).messageSnippet.setText(this.conversation.lastMessageText);
            ConversationViewHolder.getBinding(holder).timestamp.setText(ConversionUtils.getRelativeTimeString(this.conversation.lastMessageDate));
            return view;
        }

        /**
         * Holds the MessageItemBinding made once per inflated view.
         */
        class ConversationViewHolder {
            private final MessageItemBinding binding;

            ConversationViewHolder(View view) {
                this.binding = MessageItemBinding.bind(view);
            }

            static MessageItemBinding getBinding(ConversationViewHolder holder) {
                return holder.binding;
            }
        }
    }

    /**
     * Starts CreateNewMessageActivity only when a network connection exists; offline, it shows a
     * dialog instead.
     */
    private void onNewMessageClicked() {
        Activity activity = requireBaseActivity();
        if (Util.isNetworkConnected(activity)) {
            CreateNewMessageActivity.start(getActivity());
        } else {
            activity.showMessageDialog(getString(R.string.offline), getString(R.string.check_connection));
        }
    }

    /**
     * Rereads the stored conversations off the main thread and replaces the adapter with one built
     * over the result.
     */
    public void loadConversations() {
        // The store is read on DatabaseScheduler, and the list is handled on the main thread,
        // where views may be touched.
        Observable.create(new Observable.OnSubscribe<List<Conversation>>() {
            @Override // rx.functions.Action1
            public void call(Subscriber<? super List<Conversation>> subscriber) {
                subscriber.onNext(MessageCenterFragment.this.conversationsSource.getConversations());
            }
        }).subscribeOn(DatabaseScheduler.get()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<List<Conversation>>() {
            @Override
            public void onNext(List<Conversation> conversations) {
                // The result can arrive before onCreateView, so the list is replaced only once the
                // binding exists.
                if (MessageCenterFragment.this.binding != null) {
                    MessageCenterFragment.this.binding.swipeContainer.setRefreshing(false);
                    // A new config and adapter replace the old ones, so the old adapter's paging
                    // state is dropped and loading restarts with loadNextPage.
                    ConversationPagingConfig pagingConfig = new ConversationPagingConfig();
                    MessageCenterFragment messageCenterFragment = MessageCenterFragment.this;
                    messageCenterFragment.adapter = new PagingAdapter<>(messageCenterFragment.getActivity(), pagingConfig, conversations);
                    MessageCenterFragment.this.binding.list.setAdapter(MessageCenterFragment.this.adapter);
                    MessageCenterFragment.this.adapter.loadNextPage();
                }
            }
        });
    }

    /**
     * Returns Unit because it is passed as a Kotlin function to setUpActionBar in onCreateView; it
     * sets the messages title and hides the up arrow.
     */
    private Unit configureActionBar(ActionBar actionBar) {
        actionBar.setTitle(getString(R.string.messages));
        actionBar.setDisplayHomeAsUpEnabled(false);
        return Unit.INSTANCE;
    }

    @Override // com.pridetix.geocaching.intro.fragments.BaseFragment, androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cancels the notification through IGCNotificationUtil once the hosting activity exists.
        IGCNotificationUtil.cancelNotification(getActivity());
    }

    /**
     * Called by the bus for each SyncEvent and directly by onRefresh with null; the event is never
     * read, so null is accepted.
     */
    @Subscribe
    public void onConversationUpdateEvent(MessageRepository.SyncEvent event) {
        loadConversations();
        MessageCenterBinding messageCenterBinding = this.binding;
        if (messageCenterBinding != null) {
            // A completed sync hides the network error banner.
            messageCenterBinding.bannerNetworkError.setVisibility(View.GONE);
        }
    }

    @Override // com.pridetix.geocaching.intro.fragments.BaseFragment, androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.permissions = PermissionRequester.fromFragment(this);
        // Injection must come before register, because register uses the injected eventBus; from
        // here on, bus events can arrive before any view exists.
        AppComponentHolder.getComponent().inject(this);
        this.eventBus.register(this);
        this.uiHandler = new Handler();
        setHasOptionsMenu(true);
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_message_center, menu);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment returns its root below.
        this.binding = MessageCenterBinding.inflate(inflater, container, false);
        // bannerComposeView is passed to setEmptyContent only when isDowntimeBannerShown is true.
        if (this.remoteConfigDebugPrefs.isDowntimeBannerShown()) {
            UtilKt.setEmptyContent(this.binding.bannerComposeView);
        }
        this.binding.swipeContainer.setOnRefreshListener(this);
        SwipeRefreshExtensionsKt.applySecondaryColor(this.binding.swipeContainer);
        this.binding.list.setEmptyView(this.binding.emptyView);
        this.binding.list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override // android.widget.AbsListView.OnScrollListener
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override // android.widget.AbsListView.OnScrollListener
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (MessageCenterFragment.this.binding != null) {
                    // Pull-to-refresh is enabled only when the first row sits at the very top,
                    // meaning first visible item 0 with a top of at least 0. If that row is
                    // scrolled up by 20 pixels, top is -20 and the gesture scrolls the list
                    // instead; with no children, top counts as 0.
                    int top = MessageCenterFragment.this.binding.list.getChildCount() == 0 ? 0 : MessageCenterFragment.this.binding.list.getChildAt(0).getTop();
                    MessageCenterFragment.this.binding.swipeContainer.setEnabled(firstVisibleItem == 0 && top >= 0);
                }
            }
        });
        MessageCenterFragment messageCenterFragment = this;
        // Passes configureActionBar as the callback that sets up the action bar.
        UtilKt.setUpActionBar((AppCompatActivity) requireActivity(), messageCenterFragment::configureActionBar);
        return this.binding.getRoot();
    }

    @Override // com.pridetix.geocaching.intro.fragments.BaseFragment, androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so bus events stop only when the fragment is destroyed
        // and can still arrive after its view is gone.
        this.eventBus.unregister(this);
    }

    @Override // com.pridetix.geocaching.intro.fragments.BaseFragment, androidx.fragment.app.Fragment
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add item opens the new message flow; the superclass result is returned in either
        // case.
        if (item.getItemId() == R.id.menu_item_add) {
            onNewMessageClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override // com.pridetix.geocaching.intro.fragments.BaseFragment, androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // Logs a view of the message list on every resume.
        AnalyticsLogger.INSTANCE.logViewListOfMessages(requireContext());
    }

    @Override // com.pridetix.geocaching.intro.fragments.BaseFragment, androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // Reads the store synchronously on the calling thread so the list has content at once;
        // loadConversations then reads it again on DatabaseScheduler and replaces this adapter.
        List<Conversation> conversations = this.conversationsSource.getConversations();
        this.adapter = new PagingAdapter<>(getActivity(), new ConversationPagingConfig(), conversations);
        // Relies on onCreateView having already set the binding.
        this.binding.list.setAdapter(this.adapter);
        this.adapter.loadNextPage();
        loadConversations();
        // Only ConversationItem rows open ConversationActivity, and loading and error rows are
        // ignored; the listener is set again on each start.
        this.binding.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter that is current at click time, which may be the one
                // loadConversations installed.
                PagingAdapter.Row item = MessageCenterFragment.this.adapter.getRowAt(position);
                if (item instanceof ConversationItem) {
                    Conversation convo = ((ConversationItem) item).conversation;
                    MessageCenterFragment messageCenterFragment = MessageCenterFragment.this;
                    messageCenterFragment.startActivity(ConversationActivity.Companion.createIntent(messageCenterFragment.getActivity(), MessageCenterFragment.this.currentUser, convo));
                }
            }
        });
    }

    @Override // com.pridetix.geocaching.intro.fragments.BaseFragment, androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On API 33 and above, the push notification permission is requested each time the view is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.permissions.withPermissions(PermissionGroup.PushNotification.INSTANCE).request(new Function1() {
                @Override // kotlin.jvm.functions.Function1
                public final Object invoke(Object obj) {
                    // The result arrives as an Object and is cast to Boolean and unboxed, so a
                    // null would throw.
                    return MessageCenterFragment.onNotificationPermissionResult((Boolean) obj);
                }
            });
        }
    }

    // The result of the notification permission request is not used here
    static Unit onNotificationPermissionResult(boolean granted) {
        return Unit.INSTANCE;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        // Asks the repository for 100 conversations off the main thread; lists it emits are not
        // used here, only its completion and failure.
        this.conversationApi.refreshConversations(100).subscribeOn(DatabaseScheduler.get()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<List<Conversation>>() {
            @Override
            public void onCompleted() {
                // Completion reuses the SyncEvent path, which reloads from the store and hides the
                // error banner.
                MessageCenterFragment.this.onConversationUpdateEvent(null);
            }

            @Override
            public void onError(Throwable e) {
                // On failure, the spinner stops and the error banner is shown.
                if (MessageCenterFragment.this.binding != null) {
                    MessageCenterFragment.this.binding.swipeContainer.setRefreshing(false);
                    MessageCenterFragment.this.binding.bannerNetworkError.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
