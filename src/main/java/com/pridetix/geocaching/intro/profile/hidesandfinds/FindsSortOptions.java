/*
 * Lists the four sort choices for finds, each pairing a numeric id with a string resource for its
 * label; getEntries returns the constants in declaration order, which here matches ids 0 to 3.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds;

import com.pridetix.geocaching.intro.R;

public enum FindsSortOptions implements SortOption {
    RECENT(0, R.string.most_recent),
    DISTANCE(1, R.string.distance_from_me),
    CACHE_NAME(2, R.string.geocache_name),
    FAVORITE_POINTS(3, R.string.favorite_points);

    /**
     * Built once from values() when the class loads and reused by every getEntries call.
     */
    private static final kotlin.enums.EnumEntries<FindsSortOptions> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int id;
    private final int optionName;

    private FindsSortOptions(int id, int optionName) {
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

    public static kotlin.enums.EnumEntries<FindsSortOptions> getEntries() {
        return ENTRIES;
    }
}
