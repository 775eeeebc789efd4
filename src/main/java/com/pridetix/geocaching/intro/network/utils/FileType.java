/*
 * Six file categories ending with Other; $ENTRIES holds them in declaration order.
 */
package com.pridetix.geocaching.intro.network.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FileType {
    Fonts,
    PlanetVector,
    ContoursPlanet,
    Vector,
    Styles,
    Other;

    private static final EnumEntries<FileType> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
