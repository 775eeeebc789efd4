/*
 * When called, it reaches through its LoadSubscriber to the adapter and calls markAsRead.
 */
package com.pridetix.geocaching.intro.messagecenter;

import rx.functions.Action0;

class ReloadAction implements Action0 {
    final LoadSubscriber loadSubscriber;

    ReloadAction(LoadSubscriber loadSubscriber) {
        this.loadSubscriber = loadSubscriber;
    }

    @Override
    public void call() {
        loadSubscriber.messagesAdapter.markAsRead();
    }
}
