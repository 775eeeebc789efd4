/*
 * Names four actions; $ENTRIES wraps values() as a Kotlin EnumEntries list kept in declaration
 * order.
 */
package com.pridetix.geocaching.intro.more;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GZAction {
    CHECK_CACHE_DETAILS,
    READ_ACTIVITY_LOGS,
    CHECK_THE_HINT,
    GO_BACK;

    private static final EnumEntries<GZAction> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
