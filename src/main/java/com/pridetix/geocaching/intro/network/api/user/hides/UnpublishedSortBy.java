/*
 * Ways to order unpublished entries, each pairing a numeric id with a string resource for its
 * label. As a SortOption, each constant supplies getOptionName to whatever code renders the list
 * of choices.
 */
package com.pridetix.geocaching.intro.network.api.user.hides;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.profile.hidesandfinds.SortOption;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UnpublishedSortBy implements SortOption {
    /**
     * optionName holds an R.string resource id, not text, so it must be resolved through Android
     * resources before display.
     */
    LastModified(0, R.string.last_modified),
    DatePlaced(1, R.string.date_placed),
    Distance(2, R.string.distance_from_me);

    private static final EnumEntries<UnpublishedSortBy> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int id;
    private final int optionName;

    UnpublishedSortBy(int id, int optionName) {
        this.id = id;
        this.optionName = optionName;
    }

    public static EnumEntries<UnpublishedSortBy> getEntries() {
        return $ENTRIES;
    }

    @Override
    public int getOptionName() {
        return this.optionName;
    }

    /**
     * Returns the numeric code, which for all three constants matches the ordinal.
     */
    public int getId() {
        return this.id;
    }
}
