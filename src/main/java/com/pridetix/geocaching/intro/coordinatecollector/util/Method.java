/*
 * Two choices, SINGLE and AVERAGED; $ENTRIES holds both in declaration order.
 */
package com.pridetix.geocaching.intro.coordinatecollector.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Method {
    SINGLE,
    AVERAGED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
