/*
 * Five load phases, from none through error and offline; KeepName asks build tools to preserve
 * this enum's name.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.google.android.gms.common.annotation.KeepName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@KeepName
public enum LoadingState {
    NONE,
    LOADING,
    REFRESH,
    ERROR,
    OFFLINE;

    private static final EnumEntries<LoadingState> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
