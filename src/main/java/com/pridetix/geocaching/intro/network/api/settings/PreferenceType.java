/*
 * Five user preference kinds with no attached data. getEntries returns them in declaration order,
 * so each ordinal equals its index in that list.
 */
package com.pridetix.geocaching.intro.network.api.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PreferenceType {
    NEWSLETTER,
    ED_AND_PROMO,
    MESSAGE_CENTER_THIRTY,
    MESSAGE_CENTER_ALWAYS,
    MENTIONS;

    private static final EnumEntries<PreferenceType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PreferenceType> getEntries() {
        return $ENTRIES;
    }
}
