package com.pridetix.geocaching.intro.messagecenter;

import android.database.Cursor;

import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;

/** Handle the initial load from the local database. If there are already synced messages in the
 * local DB, load them into the conversation and then load more recent messages from the API. */
class InitialLoadSubscriber extends SimpleSubscriber<Cursor> {

	final MessagesAdapter adapter;
	final IgcDatabaseHelper databaseHelper;
	final String conversationId;

	InitialLoadSubscriber(MessagesAdapter adapter, IgcDatabaseHelper databaseHelper, String conversationId) {
		super();
		this.adapter = adapter;
		this.databaseHelper = databaseHelper;
		this.conversationId = conversationId;
	}

	@Override
	public void onNext(Cursor cursor) {
		// Keep COMPLETE. Otherwise go to IDLE so the swap drops the loading row.
		adapter.loadState = (adapter.loadState == MessagesAdapter.LoadState.COMPLETE)
				? adapter.loadState : MessagesAdapter.LoadState.IDLE;
		adapter.swapCursor(cursor).close();
	}

	@Override
	public void onCompleted() {
		// The next step depends on what the local database returned.
		Cursor cursor = adapter.getCursor();
		if (cursor != null) {
			if (cursor.getCount() > 0 && cursor.moveToLast()) {
				// There are local messages, so load the latest from the API
				adapter.fetchLatestMessages();
			} else {
				// There are no local messages, so load some older ones from the API.
				adapter.showLoadingState();
				// Runs under pagingSubscription so getView does not start a second page load. The
				// conversation is marked read once this first fetch finishes.
				adapter.pagingSubscription = adapter.loadOlderMessages(null)
						.d(new MarkReadAction(this))
						.b(q.t.a.d()).a(q.m.c.a.b())
						.a(new OlderMessagesSubscriber(this));
			}
		}
	}
}
