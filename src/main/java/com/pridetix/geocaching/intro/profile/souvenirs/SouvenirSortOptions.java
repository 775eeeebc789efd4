/*
 * Lists the four souvenir sort orders, each carrying a numeric id and a string resource for its
 * display name, which it exposes through the SortOption contract; getEntries returns them in
 * declaration order.
 */
package com.pridetix.geocaching.intro.profile.souvenirs;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.profile.hidesandfinds.SortOption;

public enum SouvenirSortOptions implements SortOption {
    /**
     * Ids run from 0 to 3 in declaration order, so each id currently equals its ordinal;
     * reordering the constants would break that match.
     */
    NEWEST(0, R.string.newest_first),
    NAME_ASC(1, R.string.name_az),
    OLDEST(2, R.string.oldest_first),
    NAME_DESC(3, R.string.name_za);

    private final int id;
    private final int optionName;
    private static final kotlin.enums.EnumEntries<SouvenirSortOptions> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private SouvenirSortOptions(int idValue, int optionName) {
        this.id = idValue;
        this.optionName = optionName;
    }

    public static kotlin.enums.EnumEntries<SouvenirSortOptions> getEntries() {
        return entries;
    }

    @Override // com.pridetix.geocaching.intro.profile.hidesandfinds.SortOption
    public int getOptionName() {
        return this.optionName;
    }

    public int getId() {
        return this.id;
    }
}
