/*
 * Re-reads the adapter's local cursor once its source completes, which carries no items to handle.
 */
package com.pridetix.geocaching.intro.messagecenter;

import com.pridetix.geocaching.intro.rx.SimpleSubscriber;

class ReloadSubscriber extends SimpleSubscriber<Void> {
	final ConversationActivity activity;

	ReloadSubscriber(ConversationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override public void onCompleted() {
		activity.adapter.reloadCursor();
	}
}
