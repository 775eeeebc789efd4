/*
 * Lists the two billing durations, yearly and monthly.
 */
package com.pridetix.geocaching.intro.billing;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProductDuration {
    YEARLY,
    MONTHLY;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Returns the same cached entries list on every call, in declaration order.
     */
    public static EnumEntries<ProductDuration> getEntries() {
        return $ENTRIES;
    }
}
