package com.pridetix.geocaching.intro.mainmap.listview;

import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity;

/**
 * Static util that decides whether or not the supplied {@link LiteGeocacheEntity}
 * should be displayed in the map's list view.
 */
public final class ListViewCacheFilter {

    /**
     * @param cache the cache to check
     * @return true if the supplied cache should be displayed
     */
    public static boolean shouldShowInList(LiteGeocacheEntity cache) {
        return isEligibleForList(cache);
    }

    private static boolean isEligibleForList(LiteGeocacheEntity cache) {
        // A cache is listed only when it is published and not archived, so an archived cache stays
        // hidden even while still marked published.
        return cache.getState().isPublished() && !cache.getState().isArchived();
    }
}
