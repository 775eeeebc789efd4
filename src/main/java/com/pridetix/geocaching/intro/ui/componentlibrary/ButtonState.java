/*
 * Lists three button states (enabled, disabled and loading) with EnumEntries.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum ButtonState { ENABLED, DISABLED, LOADING;
    private static final kotlin.enums.EnumEntries<ButtonState> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values()); }
