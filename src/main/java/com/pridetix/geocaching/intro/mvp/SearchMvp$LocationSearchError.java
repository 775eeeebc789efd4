package com.pridetix.geocaching.intro.mvp;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Same two kinds as the geotour errors but a separate type, so the two never mix.
 */
public enum SearchMvp$LocationSearchError {
    GENERAL,
    INVALID_CODE;

    private static final EnumEntries<SearchMvp$LocationSearchError> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
