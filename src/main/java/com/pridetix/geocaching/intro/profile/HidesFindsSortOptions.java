/*
 * Lists the sort choices for hides and finds, each pairing a numeric sort id with a string
 * resource used as its label.
 */
package com.pridetix.geocaching.intro.profile;

import com.pridetix.geocaching.intro.R;

public enum HidesFindsSortOptions {
    /**
     * Ids run 0 to 3 in declaration order, so each sortId here equals its constant's ordinal.
     */
    RECENT(0, R.string.most_recent),
    DISTANCE(1, R.string.distance_from_me),
    CACHE_NAME(2, R.string.geocache_name),
    FAVORITE_POINTS(3, R.string.favorite_points);

    private final int sortId;
    private final int labelResId;

    HidesFindsSortOptions(int sortId, int labelResId) {
        this.sortId = sortId;
        this.labelResId = labelResId;
    }

    public final int getSortId() {
        return sortId;
    }

    public final int getLabelResId() {
        return labelResId;
    }
}
