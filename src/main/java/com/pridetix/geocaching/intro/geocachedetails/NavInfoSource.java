/*
 * Two-value enum that tells the navigate button and the compass button apart as a source.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NavInfoSource {
    NAVIGATE_BUTTON,
    COMPASS_BUTTON;

    private static final EnumEntries<NavInfoSource> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
