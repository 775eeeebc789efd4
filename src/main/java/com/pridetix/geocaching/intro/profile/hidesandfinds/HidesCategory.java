/*
 * Three hide groups, each with an index equal to its ordinal; HidesTabInfo links one tab to each
 * group.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds;

public enum HidesCategory {
    PUBLISHED(0),
    UNPUBLISHED(1),
    COORDINATES(2);

    private static final kotlin.enums.EnumEntries<HidesCategory> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int index;

    private HidesCategory(int index) {
        this.index = index;
    }

}
