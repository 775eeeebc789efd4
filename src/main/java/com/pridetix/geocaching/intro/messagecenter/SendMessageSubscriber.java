/*
 * When its source completes, the message list is reloaded and the message is then sent. The filter
 * is cleared before reloadCursor, so the reload is not narrowed by an earlier filter. The send
 * result goes to an IgcMessageSubscriber built from the activity and its eventBus.
 */
package com.pridetix.geocaching.intro.messagecenter;

import com.pridetix.geocaching.intro.rx.IgcMessageSubscriber;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.igc.Message;

class SendMessageSubscriber extends SimpleSubscriber<Void> {
	final ConversationActivity activity;
	final Message message;

	SendMessageSubscriber(ConversationActivity activity, Message message) {
		super();
		this.activity = activity;
		this.message = message;
	}

	@Override public void onCompleted() {
		// update the UI w/ the message
		activity.adapter.setFilter(null);
		activity.adapter.reloadCursor();
		// send the message
		activity.conversationService.sendMessage(activity.conversationGuid, message)
				.b(q.t.a.d()).a(q.m.c.a.b())
				.a(new IgcMessageSubscriber(activity, activity.eventBus));
	}
}
