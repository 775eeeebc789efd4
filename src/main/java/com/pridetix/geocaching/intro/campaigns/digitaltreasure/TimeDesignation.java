/*
 * Units for a time span in singular and plural forms for minutes, hours and days, plus NONE.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TimeDesignation {
    MINUTE,
    MINUTES,
    HOUR,
    HOURS,
    DAY,
    DAYS,
    NONE;

    private static final EnumEntries<TimeDesignation> entries = EnumEntriesKt.enumEntries(values());
}
