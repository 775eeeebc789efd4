package com.pridetix.geocaching.intro.geocachefilter

/**
 * Distinct ranks group items by kind; Adventure highest, SelectAllItem lowest.
 */
val FilterItem.rankOf: Int
    get() = when (this) {
        is FilterItem.Adventure -> 4
        is FilterItem.Preference -> 3
        FilterItem.FooterItem -> 2
        is FilterItem.SelectAllItem -> 1
    }
