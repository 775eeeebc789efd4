/*
 * Sort choices for OtherHides lists, with the same four ids and labels as FindsSortOptions and no
 * ACTIVE option; each constant pairs an id with a string resource label.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds;

import com.pridetix.geocaching.intro.R;

public enum OtherHidesSortOptions implements SortOption {
    RECENT(0, R.string.most_recent),
    DISTANCE(1, R.string.distance_from_me),
    CACHE_NAME(2, R.string.geocache_name),
    FAVORITE_POINTS(3, R.string.favorite_points);

    /**
     * Fixed when the class loads, in the declaration order RECENT, DISTANCE, CACHE_NAME,
     * FAVORITE_POINTS.
     */
    private static final kotlin.enums.EnumEntries<OtherHidesSortOptions> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int id;
    private final int optionName;

    private OtherHidesSortOptions(int id, int optionName) {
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

    public static kotlin.enums.EnumEntries<OtherHidesSortOptions> getEntries() {
        return ENTRIES;
    }
}
