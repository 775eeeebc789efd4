/*
 * Channel that a subscription came from, each with a string id from getId; getEntries lists all
 * four in declaration order.
 */
package com.pridetix.geocaching.intro.network.api.payments;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubscriptionType {
    GOOGLE("Google"),
    APPLE("Apple"),
    WEB("Web"),
    /**
     * The one constant without a named source; its id is the empty string.
     */
    EMPTY_TYPE("");

    private static final EnumEntries<SubscriptionType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String id;

    SubscriptionType(String id) {
        this.id = id;
    }

    public static EnumEntries<SubscriptionType> getEntries() {
        return $ENTRIES;
    }

    public final String getId() {
        return this.id;
    }
}
