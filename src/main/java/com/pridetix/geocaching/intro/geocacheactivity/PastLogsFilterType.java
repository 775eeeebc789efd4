/*
 * Filter choices for past logs, each with an Integer code from getValue. ALL holds null rather
 * than a number, so callers must handle null; the others hold 0 to 2 in declaration order.
 */
package com.pridetix.geocaching.intro.geocacheactivity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PastLogsFilterType {
    ALL(null),
    FRIENDS(0),
    MINE(1),
    OWNER(2);

    private static final EnumEntries<PastLogsFilterType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final Integer value;

    PastLogsFilterType(Integer value) {
        this.value = value;
    }

    public final Integer getValue() {
        return value;
    }
}
