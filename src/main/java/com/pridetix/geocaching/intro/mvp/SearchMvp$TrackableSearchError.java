package com.pridetix.geocaching.intro.mvp;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * NOT_ACTIVATED applies to trackables only; the other search error types lack it.
 */
public enum SearchMvp$TrackableSearchError {
    GENERAL,
    INVALID_CODE,
    NOT_ACTIVATED;

    private static final EnumEntries<SearchMvp$TrackableSearchError> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
