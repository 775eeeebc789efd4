/*
 * Subscription groups, each keyed by the string that getId returns; getEntries lists all four in
 * declaration order.
 */
package com.pridetix.geocaching.intro.network.api.payments;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubscriptionGroup {
    LEGACY_SUBSCRIPTION("Legacy2023"),
    NEW_SUBSCRIPTION("New2023"),
    NO_SUBSCRIPTION_SET("NotSet"),
    /**
     * The only constant whose id is empty; NO_SUBSCRIPTION_SET is a separate value whose id is
     * NotSet.
     */
    EMPTY_GROUP("");

    private static final EnumEntries<SubscriptionGroup> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String id;

    SubscriptionGroup(String id) {
        this.id = id;
    }

    public static EnumEntries<SubscriptionGroup> getEntries() {
        return $ENTRIES;
    }

    public final String getId() {
        return this.id;
    }
}
