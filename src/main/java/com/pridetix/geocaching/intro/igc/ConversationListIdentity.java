package com.pridetix.geocaching.intro.igc;

import com.pridetix.geocaching.intro.types.igc.Conversation;

import g.c.g_2;

import java.util.List;

final class ConversationListIdentity implements g_2 {
    public static final ConversationListIdentity INSTANCE = new ConversationListIdentity();

    @Override
    public Object call(Object value) {
        return this.identity((List) value);
    }

    /**
     * Returns the same list instance; nothing is copied or filtered.
     */
    public final List<Conversation> identity(List<Conversation> it) {
        return it;
    }

    ConversationListIdentity() {
    }
}
