/*
 * Ascending and Descending sort directions, coded 0 and 1. getId returns the code, which for both
 * constants equals the ordinal.
 */
package com.pridetix.geocaching.intro.network.api.user.hides;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CoordinateSortOrder {
    Ascending(0),
    Descending(1);

    private static final EnumEntries<CoordinateSortOrder> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int id;

    CoordinateSortOrder(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }
}
