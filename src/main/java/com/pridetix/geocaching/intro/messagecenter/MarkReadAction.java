/*
 * Lets InitialLoadSubscriber attach markConversationRead to the first page of older messages it
 * fetches when no local messages exist.
 */
package com.pridetix.geocaching.intro.messagecenter;

import q.o.a;

/** Action that marks the conversation as read */
class MarkReadAction implements a {

	final InitialLoadSubscriber initialLoadSubscriber;

	MarkReadAction(InitialLoadSubscriber initialLoadSubscriber) {
		super();
		this.initialLoadSubscriber = initialLoadSubscriber;
	}

	@Override
	public void call() {
		initialLoadSubscriber.adapter.markConversationRead();
	}
}
