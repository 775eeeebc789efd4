package com.pridetix.geocaching.intro.geocachefilter;

/**
 * Listener for when a choice is made by the user
 */
public interface CacheTypeListener {
    /**
     * Receives the nested FilterSetting value, not a whole GeocacheFilterItem.
     */
    void onOptionSelected(GeocacheFilterItem.FilterSetting newCacheType);
}
