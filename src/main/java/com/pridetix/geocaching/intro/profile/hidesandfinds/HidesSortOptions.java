/*
 * Sort choices for hides, each with a numeric id and a string resource label; unlike the finds
 * options, this set adds ACTIVE.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds;

import com.pridetix.geocaching.intro.R;

public enum HidesSortOptions implements SortOption {
    /**
     * ACTIVE is declared first but has id 4, so its ordinal 0 and its id differ, and code keyed on
     * getId must not assume ids follow declaration order.
     */
    ACTIVE(4, R.string.active),
    RECENT(0, R.string.most_recent),
    DISTANCE(1, R.string.distance_from_me),
    CACHE_NAME(2, R.string.geocache_name),
    FAVORITE_POINTS(3, R.string.favorite_points);

    private static final kotlin.enums.EnumEntries<HidesSortOptions> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int id;
    private final int optionName;

    private HidesSortOptions(int id, int optionName) {
        this.id = id;
        this.optionName = optionName;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public int getOptionName() {
        return this.optionName;
    }

    public static kotlin.enums.EnumEntries<HidesSortOptions> getEntries() {
        return ENTRIES;
    }
}
