/*
 * Lists two sides, Right and Left, with kotlin EnumEntries.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum SideDesignation {
    Right, Left;
    private static final kotlin.enums.EnumEntries<SideDesignation> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values()); }
