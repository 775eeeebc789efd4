/*
 * Two-value state telling whether the keyboard is hidden or showing.
 */
package com.pridetix.geocaching.intro.debug;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum KeyboardState {
    HIDDEN,
    SHOWING;

    private static final EnumEntries<KeyboardState> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
