/*
 * Lists the four bottom sheet upsell layouts a debug preview can choose from, each with a readable
 * label; getEntries returns them in declaration order from a cached EnumEntries built once from
 * values().
 */
package com.pridetix.geocaching.intro.debug;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum BottomSheetPreviewVariant {
    HERO_UPSELL_A("Hero Upsell A"),
    HERO_UPSELL_B("Hero Upsell B"),
    HERO_UPSELL_C("Hero Upsell C"),
    CACHE_DETAILS_UPSELL("Cache Details Upsell");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String displayName;

    BottomSheetPreviewVariant(String displayName) {
        this.displayName = displayName;
    }

    public static EnumEntries<BottomSheetPreviewVariant> getEntries() {
        return $ENTRIES;
    }

    public final String getDisplayName() {
        return displayName;
    }
}
