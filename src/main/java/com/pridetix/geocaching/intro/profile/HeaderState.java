/*
 * Two header states, EXPANDED and COLLAPSED, with a private entries list in declaration order.
 */
package com.pridetix.geocaching.intro.profile;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HeaderState {
    EXPANDED,
    COLLAPSED;
    
    private static final EnumEntries<HeaderState> entries = EnumEntriesKt.enumEntries(values());
}
