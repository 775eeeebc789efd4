package com.pridetix.geocaching.intro.mvp;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Only two failure kinds are defined, so nothing finer than INVALID_CODE is reported.
 */
public enum SearchMvp$GeotourSearchError {
    GENERAL,
    INVALID_CODE;

    private static final EnumEntries<SearchMvp$GeotourSearchError> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
