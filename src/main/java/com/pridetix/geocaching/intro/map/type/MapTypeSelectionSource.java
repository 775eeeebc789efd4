/*
 * Three map sources, each carrying a fixed human-readable label; getValue returns that label, for
 * example "Nav mode overflow" for NAV_MAP.
 */
package com.pridetix.geocaching.intro.map.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MapTypeSelectionSource {
    MAIN_MAP("Main map"),
    NAV_MAP("Nav mode overflow"),
    COORDINATE_MAP("Coordinate map");

    private static final EnumEntries<MapTypeSelectionSource> $ENTRIES = EnumEntriesKt.enumEntries(MapTypeSelectionSource.values());
    /**
     * Set once per constant by the constructor and never changed.
     */
    private final String value;

    private MapTypeSelectionSource(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
