/*
 * Func1 predicate that keeps conversations whose last message is strictly later than a timestamp
 * fixed at construction, in epoch milliseconds.
 */
package com.pridetix.geocaching.intro.igc;

import com.pridetix.geocaching.intro.types.igc.Conversation;

import rx.functions.Func1;

import java.util.Date;

final class RecentConversationFilter implements Func1 {
    @Override
    public Object call(Object value) {
        return Boolean.valueOf(this.isRecent((Conversation) value));
    }

    public final boolean isRecent(Conversation conversation) {
        Date lastMessageDate = conversation.lastMessageDate;
        // The comparison is strict: with lastTimestamp 1000, a last message at 1000 fails and one
        // at 1001 passes.
        return lastMessageDate.getTime() > this.lastTimestamp;
    }

    RecentConversationFilter(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    final long lastTimestamp;
}
