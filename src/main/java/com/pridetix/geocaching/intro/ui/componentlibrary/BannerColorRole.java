/*
 * Lists two banner colour roles, INFO and SUBMITTED, with kotlin EnumEntries.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum BannerColorRole { INFO, SUBMITTED; private static final kotlin.enums.EnumEntries<BannerColorRole> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values()); }
