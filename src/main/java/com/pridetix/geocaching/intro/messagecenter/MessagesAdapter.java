/*
 * Backs one conversation's message list with a cursor over locally stored messages and pages in
 * more from MessageRepository. Construction fills the participants map and starts the initial
 * local query, which InitialLoadSubscriber handles. After that, getView requests older pages when
 * one of the first eight rows is drawn, and fetchLatestMessages syncs newer ones. Each load path
 * re-reads the local store through loadCursor and hands the result to swapCursor, which prepends a
 * loading row while loadState is LOADING. loadState and pagingSubscription are shared with
 * InitialLoadSubscriber and OlderMessagesSubscriber.
 */
package com.pridetix.geocaching.intro.messagecenter;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.UserProfileActivity;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.messagecenter.igc2.MessageRepository;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;
import com.pridetix.geocaching.intro.igc.db.tables.MessageTable;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.pridetix.geocaching.intro.types.igc.Participant;
import com.pridetix.geocaching.intro.util.FormatUtils;
import com.pridetix.geocaching.intro.views.BlockingListView;

import g.f.b.v;
import g.f.b.z;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.l_2;
import q.o.n_2;
import q.o.o_2;

public class MessagesAdapter extends CursorAdapter {

	private final String conversationId;
	/**
	 * Read each time loadCursor's query runs, so setFilter takes effect at the next reload.
	 */
	private String filter;
	private final MessageRepository messageRepository;
	private final IgcDatabaseHelper localSource;

	/**
	 * Only COMPLETE stops getView from paging, and only LOADING makes swapCursor add the loading
	 * row.
	 */
	public enum LoadState {
		IDLE, LOADING, ERROR, COMPLETE
	}

	private final g.f.a.b eventBus;
	private final UserProfile userSession;
	private MessageRetryListener retryListener;

	/**
	 * Keyed by accountId and looked up by message.createdBy in bindView. Rows bound before it is
	 * filled get the default avatar and no profile click.
	 */
	private final Map<String, Participant> participants = new HashMap<>();

	private BlockingListView listView;
	/**
	 * getView starts a new older-page load only when this is null or unsubscribed.
	 * InitialLoadSubscriber also assigns it.
	 */
	l_2 pagingSubscription;
	private l_2 refreshSubscription;

	LoadState loadState = LoadState.IDLE;

	public MessagesAdapter(final Context context, final String conversationId, String filter,
						   MessageRepository messageRepository, IgcDatabaseHelper localSource,
						   g.f.a.b eventBus, UserProfile userSession) {
		// CursorAdapter needs an _id column, so an empty cursor with only that column is used
		// until the first query result is swapped in.
		super(context, new MatrixCursor(new String[]{"_id"}, 0), 0);

		this.conversationId = conversationId;
		this.filter = filter;
		this.messageRepository = messageRepository;
		this.localSource = localSource;
		this.eventBus = eventBus;
		this.userSession = userSession;

		// Subscribe to participants list
		q.e_2.a(new n_2<q.e_2<Conversation>>() {
			@Override
			public q.e_2<Conversation> call() {
				return q.e_2.d(localSource.getConversation(conversationId));
			}
		}).b(q.t.a.d()).a(q.m.c.a.b()).c(new q.o.b<Conversation>() {
			@Override
			public void call(Conversation conversation) {
				// A missing conversation leaves the map empty. Otherwise notifyDataSetChanged
				// rebinds visible rows so they pick up avatars and profile links.
				if (conversation != null) {
					for (Participant participant : conversation.participants) {
						participants.put(participant.accountId, participant);
					}
					notifyDataSetChanged();
				}
			}
		});
		// Do the initial Cursor subscription.  The subscriber will fetch older messages from the API
		// if there are none locally, otherwise the latest messages from the API.
		showLoadingState();
		pagingSubscription = loadCursor().b(q.t.a.d()).a(q.m.c.a.b())
				.a(new InitialLoadSubscriber(this, localSource, conversationId));
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Only the two message layouts carry a MessageViewHolder tag (see newView), so all work
		// below is limited to those view types.
		MessageViewHolder holder = (MessageViewHolder) view.getTag();

		int itemViewType = getItemViewType(cursor.getPosition());
		if (itemViewType == IGC_TYPE_MY_MESSAGE || itemViewType == IGC_TYPE_THEIR_MESSAGE) {

			final Message message = MessageTable.fromCursor(cursor);

			// text
			if (message.messageText == null || message.messageText.trim().isEmpty()) {
				holder.message.setVisibility(View.GONE);
			} else {
				holder.message.setVisibility(View.VISIBLE);
				holder.message.setText(message.messageText.trim());
			}

			// timestamp and retry handling
			View.OnClickListener retryClickListener = null;
			// Only FAILED rows get a retry listener. For SENT and UNSENT it stays null, and
			// setting null below clears a listener left on a recycled row.
			switch (message.sentStatus) {
				case SENT:
					holder.timestamp.setText(FormatUtils.formatRelativeTime(message.createDate));
					break;
				case UNSENT:
					holder.timestamp.setText(context.getString(R.string.sending));
					break;
				case FAILED:
					holder.timestamp.setText(context.getString(R.string.message_tap_to_retry));
					retryClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// retryListener is read at tap time, so a listener set after binding
							// still receives the retry.
							if (retryListener != null) {
								retryListener.retry(message);
							}
						}
					};
					break;
			}
			view.setOnClickListener(retryClickListener);
			holder.message.setOnClickListener(retryClickListener);

			Participant participant = participants.get(message.createdBy);
			if (participant != null) {
				// avatar
				z loader;
				// Default-avatar URLs are not loaded, and the bundled default_avatar drawable is
				// shown instead.
				if (UserProfile.isDefaultAvatar(participant.profileImageUrl)) {
					loader = v.a(context).a(R.drawable.default_avatar);
					loader.d();
				} else {
					loader = v.a(context).a(participant.profileImageUrl);
					loader.b(R.drawable.default_avatar);
					loader.a(R.drawable.default_avatar);
					loader.d();
				}
				loader.a(holder.avatar);
				// avatar click
				final String username = participant.username;
				final String accountId = participant.accountId;
				// Only used for the Analytics call; the profile opens in both cases.
				final boolean isOwnProfile = UserProfile.matchesPublicGuid(userSession, accountId);
				View.OnClickListener profileClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Analytics.logViewProfile("Message center", isOwnProfile);
						context.startActivity(UserProfileActivity.newIntent(context, username, accountId));
					}
				};
				holder.avatar.setOnClickListener(profileClickListener);
			} else {
				z loader = v.a(context).a(R.drawable.default_avatar);
				loader.d();
				loader.a(holder.avatar);
				// Senders missing from participants get no profile click, which also clears a
				// listener from a recycled row.
				holder.avatar.setOnClickListener(null);
			}

			// A recycled holder may still hold the previous message's attachment load. It is
			// unsubscribed first, so the holder tracks only this message's load.
			if (holder.pendingSubscription != null) {
				holder.pendingSubscription.unsubscribe();
				holder.pendingSubscription = null;
			}
			// Cleared here because AttachmentImageSubscriber sets the click only after the
			// attachment list arrives.
			holder.attachment.setOnClickListener(null);
			if (message.isDisplayable()) {
				// attachment image
				holder.attachment.setVisibility(View.VISIBLE);
				holder.pendingSubscription = q.e_2.a(new n_2<q.e_2<List<Message.Attachment>>>() {
					@Override
					public q.e_2<List<Message.Attachment>> call() {
						return q.e_2.d(localSource.getAttachments(message));
					}
				}).b(q.t.a.d()).a(q.m.c.a.b())
						.a(new AttachmentImageSubscriber(this, holder, context));
			} else {
				// Clearing the drawable stops a recycled row from keeping an earlier attachment
				// image.
				holder.attachment.setImageDrawable(null);
				holder.attachment.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Values 0 to 3 are the view types and match getViewTypeCount's 4.
	 */
	private static final int IGC_TYPE_MY_MESSAGE = 0;
	private static final int IGC_TYPE_THEIR_MESSAGE = 1;
	private static final int IGC_TYPE_LOADING = 2;
	private static final int IGC_TYPE_NEW = 3;

	/**
	 * Status rows are recognised by a "type" column: "new" gives IGC_TYPE_NEW (3) and "loading"
	 * gives IGC_TYPE_LOADING (2). Any other row is parsed as a message and counts as mine when
	 * createdBy equals getPublicGuid2(). A MergeCursor reports the columns of the cursor holding
	 * the current row, so message rows after the loading row have no "type" column.
	 */
	@Override
	public int getItemViewType(int position) {
		Cursor cursor = (Cursor) getItem(position);
		int columnIndex = cursor.getColumnIndex("type");
		return columnIndex != -1 && cursor.getString(columnIndex).equals("new") ? IGC_TYPE_NEW :
				columnIndex != -1 && cursor.getString(columnIndex).equals("loading") ? IGC_TYPE_LOADING :
				MessageTable.fromCursor(cursor).createdBy.equals(userSession.getPublicGuid2()) ?
						IGC_TYPE_MY_MESSAGE : IGC_TYPE_THEIR_MESSAGE;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Paging check: once one of the first eight rows is built, an older page is requested unless
	 * loadState is COMPLETE or a page load is still subscribed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		if (position <= 7 && loadState != LoadState.COMPLETE &&
				(pagingSubscription == null || pagingSubscription.isUnsubscribed())) {
			Cursor cursor = getCursor();
			// The first row must be a message rather than the loading row, because it supplies the
			// oldest message passed to loadOlderMessages.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst() &&
					cursor.getColumnIndex("type") == -1) {

				final Message message = MessageTable.fromCursor(cursor);

				showLoadingState();
				pagingSubscription = loadOlderMessages(message).b(q.t.a.d())
						.a(q.m.c.a.b()).a(new SimpleSubscriber<Cursor>() {
					// Keeps the same row on screen after older rows are inserted above it.
					// Example: the first visible position is 3, the old cursor has 51 rows (the
					// loading row plus 50 messages) and the new one has 150. increaseAmount is
					// then 99, and the list is reselected at 102 with the same top offset. This
					// relies on setListView having been called.
					@Override public void onNext(Cursor cursor) {
						// Keeps COMPLETE if loadOlderMessages just set it for a short page.
						// Otherwise it returns to IDLE, so the swap below adds no loading row.
						loadState = (loadState == LoadState.COMPLETE) ? loadState : LoadState.IDLE;
						int position = listView.getFirstVisiblePosition();
						View view = listView.getChildAt(0);
						int topOffset = (view != null) ? view.getTop() : 0;
						int increaseAmount = 0;
						listView.setBlockLayoutChildren(true);
						Cursor oldCursor = getCursor();
						if (oldCursor != null) {
							increaseAmount = cursor.getCount() - oldCursor.getCount();
						}
						swapCursor(cursor).close();
						listView.setBlockLayoutChildren(false);
						listView.setSelectionFromTop(position + increaseAmount, topOffset);
					}

					@Override public void onError(Throwable e) {
						// Leave LOADING so the reload below drops the loading row and paging can
						// start again.
						loadState = LoadState.ERROR;
						reloadCursor();
					}
				});
			}
		}

		return view;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view;
		// Sent versus received uses the same createdBy test as getItemViewType, so each layout
		// matches its view type. Loading and divider rows get no holder, and bindView skips them.
		if (getItemViewType(cursor.getPosition()) == IGC_TYPE_LOADING) {
			view = inflater.inflate(R.layout.list_item_info, viewGroup, false);
			((TextView) view.findViewById(android.R.id.text1)).setText(R.string.loading_more_messages);
		} else if (getItemViewType(cursor.getPosition()) == IGC_TYPE_NEW) {
			view = inflater.inflate(R.layout.list_item_new_message_divider, viewGroup, false);
		} else if (MessageTable.fromCursor(cursor).createdBy.equals(userSession.getPublicGuid2())) {
			view = inflater.inflate(R.layout.list_item_sent_message, viewGroup, false);
			view.setTag(new MessageViewHolder(view));
		} else {
			view = inflater.inflate(R.layout.list_item_received_message, viewGroup, false);
			view.setTag(new MessageViewHolder(view));
		}
		return view;
	}

	@Override
	public Cursor swapCursor(Cursor cursor) {
		// While LOADING, a one-row cursor (_id 0, type "loading") is merged in front, so the
		// loading row is position 0 at the top. The previous cursor is returned, and most callers
		// close it.
		if (loadState == LoadState.LOADING) {
			MatrixCursor statusCursor = new MatrixCursor(new String[]{"_id", "type"}, 1);
			statusCursor.addRow(new Object[]{0, "loading"});
			cursor = new MergeCursor(new Cursor[]{statusCursor, cursor});
		}

		return super.swapCursor(cursor);
	}

	/**
	 * conversationId and filter are read when call() runs, not when loadCursor is called.
	 */
	private q.e_2<Cursor> loadCursor() {
		return q.e_2.a(new n_2<q.e_2<Cursor>>() {
			@Override
			public q.e_2<Cursor> call() {
				return q.e_2.d(localSource.getMergedMessages(conversationId, filter));
			}
		});
	}

	/**
	 * LOADING is set at once, so every later swap adds the loading row. The current cursor is
	 * re-wrapped later through a Handler post on this thread's looper rather than inside the
	 * caller, such as getView.
	 */
	final void showLoadingState() {
		loadState = LoadState.LOADING;
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// The returned cursor is not closed because it now sits inside the MergeCursor
				// that replaced it.
				swapCursor(getCursor());
			}
		});
	}

	final void fetchLatestMessages() {
		// Does nothing while an earlier sync is still subscribed, so repeated calls do not stack
		// syncs.
		if (refreshSubscription == null || refreshSubscription.isUnsubscribed()) {
			// The synced list is ignored: the local store is re-read, markConversationRead is
			// attached, and the new cursor replaces the old one, which is then closed.
			refreshSubscription = messageRepository.syncMessages(100, conversationId)
					.c(new o_2<List<Message>, q.e_2<Cursor>>() {
						@Override
						public q.e_2<Cursor> call(List<Message> messages) {
							return loadCursor();
						}
					})
					.d(new q.o.a() {
						@Override
						public void call() {
							markConversationRead();
						}
					})
					.b(q.t.a.d())
					.a(q.m.c.a.b())
					.a(new SimpleSubscriber<Cursor>() {
						@Override
						public void onNext(Cursor cursor) {
							swapCursor(cursor).close();
						}
					});
		}
	}

	/**
	 * Looks up the user's own participant record for this conversation, and only when that
	 * completes is a RefreshEvent passed to eventBus.
	 */
	final void markConversationRead() {
		messageRepository.findParticipant(conversationId, userSession.getPublicGuid2())
				.b(q.t.a.d()).a(q.m.c.a.b())
				.a(new SimpleSubscriber<Participant>() {
					@Override
					public void onCompleted() {
						eventBus.a(new MessageRepository.RefreshEvent());
					}
				});
	}

	/**
	 * One per message row view, stored as its tag by newView, with its fields bound in the
	 * constructor.
	 */
	static class MessageViewHolder {
		@BindView
		TextView message;
		@BindView
		TextView timestamp;
		@BindView
		ImageView avatar;
		@BindView
		ImageView attachment;

		/** The current subscription for loading an attachment */
		l_2 pendingSubscription;

		public MessageViewHolder(View view) {
			ButterKnife.a(this, view);
		}
	}

	public void setRetryListener(MessageRetryListener retryListener) {
		this.retryListener = retryListener;
	}

	/**
	 * Receives the failed Message when its row or text is tapped. With no listener set, the tap
	 * does nothing.
	 */
	public interface MessageRetryListener {
		void retry(Message message);
	}

	/**
	 * Does not reload by itself; call reloadCursor afterwards, as SendMessageSubscriber does.
	 */
	public void setFilter(String filter) {
		this.filter = filter;
	}

	/**
	 * Must be called before an older page arrives, since getView's page subscriber uses listView
	 * to restore the scroll position.
	 */
	public void setListView(BlockingListView listView) {
		this.listView = listView;
		this.listView.setAdapter(this);
	}

	/**
	 * loadState is left unchanged, so while it is LOADING the reloaded cursor still gets the
	 * loading row.
	 */
	public void reloadCursor() {
		loadCursor().b(q.t.a.d()).a(q.m.c.a.b())
				.a(new SimpleSubscriber<Cursor>() {
					@Override
					public void onNext(Cursor cursor) {
						swapCursor(cursor).close();
					}
				});
	}

	/**
	 * A null oldestMessage sends a null id; InitialLoadSubscriber uses this for the first page
	 * when nothing is stored locally. 100 is the page size: a page of, say, 37 messages sets
	 * loadState to COMPLETE, which ends getView paging. The fetched list is not shown directly,
	 * and the cursor is re-read from localSource.
	 */
	q.e_2<Cursor> loadOlderMessages(Message oldestMessage) {
		return messageRepository.fetchMessages(conversationId, oldestMessage != null
				? oldestMessage.id : null, 100)
				.b(new q.o.b<List<Message>>() {
					@Override
					public void call(List<Message> messages) {
						if (messages.size() < 100) {
							loadState = LoadState.COMPLETE;
						}
					}
				})
				.c(new o_2<List<Message>, q.e_2<Cursor>>() {
					@Override
					public q.e_2<Cursor> call(List<Message> messages) {
						return loadCursor();
					}
				});
	}
}
