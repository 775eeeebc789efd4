/*
 * Receives the cursor of stored messages for a conversation, installs it in MessagesAdapter, and
 * decides what to do next. If the cursor has rows, it subscribes to messages. If the cursor is
 * empty, it shows loading and starts loading earlier messages, keeping that subscription in
 * loadMoreSubscription. onNext must run before onCompleted so the check reads the newly swapped
 * cursor.
 */
package com.pridetix.geocaching.intro.messagecenter;

import android.database.Cursor;

import com.pridetix.geocaching.intro.messagecenter.MessagesAdapter.AdapterState;
import com.pridetix.geocaching.intro.storage.igc.IgcDatabaseHelper;
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class LoadSubscriber extends SimpleSubscriber<Cursor> {

    final MessagesAdapter messagesAdapter;
    final IgcDatabaseHelper messageStore;
    final String conversationId;

    LoadSubscriber(MessagesAdapter messagesAdapter, IgcDatabaseHelper messages, String conversationId) {
        this.messagesAdapter = messagesAdapter;
        this.messageStore = messages;
        this.conversationId = conversationId;
    }

    @Override
    public void onNext(Cursor cursor) {
        // COMPLETE is kept, and any other state is reset to IDLE.
        messagesAdapter.state = (messagesAdapter.state != AdapterState.COMPLETE)
                ? AdapterState.IDLE
                : AdapterState.COMPLETE;
        messagesAdapter.swapCursor(cursor).close();
    }

    @Override
    public void onCompleted() {
        Cursor cursor = messagesAdapter.getCursor();
        // If no cursor is installed, neither branch runs and nothing further is started.
        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToLast()) {
                messagesAdapter.subscribeToMessages();
            } else {
                messagesAdapter.showLoading();
                // Both ReloadAction, which calls the adapter's markAsRead, and
                // OlderMessagesSubscriber hold this subscriber so they can reach the adapter.
                messagesAdapter.loadMoreSubscription = messagesAdapter.loadMessagesBefore(null)
                        .E(new ReloadAction(this))
                        .z0(Schedulers.d())
                        .a0(AndroidSchedulers.mainThread())
                        .v0(new OlderMessagesSubscriber(this));
            }
        }
    }
}
