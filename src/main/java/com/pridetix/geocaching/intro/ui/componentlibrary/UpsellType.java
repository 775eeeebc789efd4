/*
 * Lists two upsell kinds, BENEFITS and COMPARISON, with EnumEntries.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum UpsellType { BENEFITS, COMPARISON;
    private static final kotlin.enums.EnumEntries<UpsellType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values()); }
