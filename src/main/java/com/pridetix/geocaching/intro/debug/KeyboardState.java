package com.pridetix.geocaching.intro.debug;

import kotlin.enums.EnumEntriesKt;

import mi.a_2;

/**
 * Declaration order fixes the ordinals: HIDDEN is 0 and SHOWING is 1.
 */
public enum KeyboardState {
    HIDDEN,
    SHOWING;

    private static final a_2 $ENTRIES = EnumEntriesKt.enumEntries(values());
}
