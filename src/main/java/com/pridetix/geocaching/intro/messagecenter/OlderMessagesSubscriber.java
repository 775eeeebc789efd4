/*
 * Handles the local cursor after the first older page is fetched for a conversation with no stored
 * messages. It drops LOADING while keeping COMPLETE, records a sync date when rows exist, and
 * swaps the cursor in, closing the old one.
 */
package com.pridetix.geocaching.intro.messagecenter;

import android.database.Cursor;

import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.igc.db.tables.MessageTable;

class OlderMessagesSubscriber extends SimpleSubscriber<Cursor> {

	final InitialLoadSubscriber initialLoadSubscriber;

	OlderMessagesSubscriber(InitialLoadSubscriber initialLoadSubscriber) {
		super();
		this.initialLoadSubscriber = initialLoadSubscriber;
	}

	@Override
	public void onNext(Cursor cursor) {
		MessagesAdapter adapter = initialLoadSubscriber.adapter;
		adapter.loadState = (adapter.loadState == MessagesAdapter.LoadState.COMPLETE)
				? adapter.loadState : MessagesAdapter.LoadState.IDLE;
		// An empty cursor records no sync date. moveToLast positions the cursor for fromCursor.
		if (cursor.getCount() > 0 && cursor.moveToLast()) {
			// record the sync date of the last message loaded
			initialLoadSubscriber.databaseHelper.updateSuccessfulSyncDate(initialLoadSubscriber.conversationId,
					MessageTable.fromCursor(cursor).createDate);
		}
		initialLoadSubscriber.adapter.swapCursor(cursor).close();
	}
}
