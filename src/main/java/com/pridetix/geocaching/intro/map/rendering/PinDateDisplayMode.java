/*
 * Three constants, PIN, CACHE_DETAILS and TRAY_AND_LIST_VIEW, with a Kotlin entries list built
 * once from values().
 */
package com.pridetix.geocaching.intro.map.rendering;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PinDateDisplayMode {
    PIN,
    CACHE_DETAILS,
    TRAY_AND_LIST_VIEW;
    private static final EnumEntries<PinDateDisplayMode> $ENTRIES = EnumEntriesKt.enumEntries(PinDateDisplayMode.values());
}
