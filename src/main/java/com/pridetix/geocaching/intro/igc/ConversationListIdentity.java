/*
 * Func1 that hands back the conversation list it receives, unchanged; the sync job passes the
 * shared INSTANCE into its chain right after it loads stored conversations.
 */
package com.pridetix.geocaching.intro.igc;

import com.pridetix.geocaching.intro.types.igc.Conversation;

import rx.functions.Func1;

import java.util.List;

final class ConversationListIdentity implements Func1 {
    public static final ConversationListIdentity INSTANCE = new ConversationListIdentity();

    @Override
    public Object call(Object value) {
        return this.identity((List) value);
    }

    public final List<Conversation> identity(List<Conversation> it) {
        return it;
    }

    ConversationListIdentity() {
    }
}
