/*
 * Lists two button sizes, Large and Small, with kotlin EnumEntries.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum ButtonSize { Large, Small;
    private static final kotlin.enums.EnumEntries<ButtonSize> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values()); }
