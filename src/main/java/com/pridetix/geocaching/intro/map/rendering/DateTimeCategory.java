/*
 * Six constants in a fixed order, PAST, NOW, TODAY, TOMORROW, THIS_YEAR and FUTURE, plus a Kotlin
 * entries list built from values().
 */
package com.pridetix.geocaching.intro.map.rendering;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DateTimeCategory {
    PAST,

    NOW,

    TODAY,

    TOMORROW,

    THIS_YEAR,

    FUTURE;

    private static final EnumEntries<DateTimeCategory> $ENTRIES = EnumEntriesKt.enumEntries(DateTimeCategory.values());
}
