/*
 * Describes the three hide tabs. Each constant has an id, a string resource returned through
 * TitleHolder's getTitle, and the HidesCategory that the tab shows.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.componentlibrary.TitleHolder;

public enum HidesTabInfo implements TitleHolder {
    /**
     * The ids match the ordinals, and each tab maps to the HidesCategory of the same name.
     */
    PUBLISHED(0, R.string.published, HidesCategory.PUBLISHED),
    UNPUBLISHED(1, R.string.unpublished, HidesCategory.UNPUBLISHED),
    COORDINATES(2, R.string.coordinates, HidesCategory.COORDINATES);

    private static final kotlin.enums.EnumEntries<HidesTabInfo> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final HidesCategory category;
    private final int id;
    private final int title;

    private HidesTabInfo(int id, int title, HidesCategory category) {
        this.id = id;
        this.title = title;
        this.category = category;
    }

    @Override
    public int getTitle() {
        return this.title;
    }

}
