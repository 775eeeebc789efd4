/*
 * Lists three text entry field states (enabled, error and disabled) with EnumEntries.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum TextEntryFieldState { ENABLED, ERROR, DISABLED;
    private static final kotlin.enums.EnumEntries<TextEntryFieldState> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values()); }
