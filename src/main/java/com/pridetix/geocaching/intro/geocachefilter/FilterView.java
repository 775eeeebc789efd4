/*
 * Is told the FilterOption each time a filter changes.
 */
package com.pridetix.geocaching.intro.geocachefilter;

public interface FilterView {
    void onFilterChanged(FilterItem.FilterOption filterOption);
}
