/*
 * An Rx Action0 that passes the message it was built with to the activity's updateMessage each
 * time it is called.
 */
package com.pridetix.geocaching.intro.messagecenter;

import com.pridetix.geocaching.intro.types.igc.Message;

import rx.functions.Action0;

public final class MessageUpdateAction implements Action0 {
    public final ConversationActivity activity;
    public final Message message;

    public MessageUpdateAction(ConversationActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void call() {
        this.activity.updateMessage(this.message);
    }
}
