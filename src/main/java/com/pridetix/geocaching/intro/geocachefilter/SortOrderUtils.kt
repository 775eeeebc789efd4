package com.pridetix.geocaching.intro.geocachefilter

/**
 * Distinct ranks group items by kind; AdventureItem2 highest, SelectAllItem lowest.
 */
val FilterItem.rankOf: Int
    get() = when (this) {
        is FilterItem.AdventureItem2 -> 4
        is FilterItem.PreferenceItem -> 3
        FilterItem.FooterItem -> 2
        is FilterItem.SelectAllItem -> 1
    }
