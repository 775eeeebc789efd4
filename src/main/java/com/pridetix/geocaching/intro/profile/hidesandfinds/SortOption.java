/*
 * Implemented by the sort option enums so that each one exposes the string resource id of its
 * label.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds;

public abstract interface SortOption {
    public abstract int getOptionName();
}
