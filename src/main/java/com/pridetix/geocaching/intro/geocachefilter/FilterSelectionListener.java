/*
 * Single-method callback that receives a FilterItem.Category when an item is selected.
 */
package com.pridetix.geocaching.intro.geocachefilter;

public interface FilterSelectionListener {
    void onItemSelected(FilterItem.Category category);
}
