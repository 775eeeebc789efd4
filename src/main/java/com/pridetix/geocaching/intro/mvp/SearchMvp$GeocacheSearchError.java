package com.pridetix.geocaching.intro.mvp;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Geocache search failures; ordinals follow this declaration order.
 */
public enum SearchMvp$GeocacheSearchError {
    GENERAL,
    INVALID_CODE,
    ARCHIVED,
    PREMIUM_ONLY;

    private static final EnumEntries<SearchMvp$GeocacheSearchError> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
