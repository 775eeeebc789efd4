/*
 * Two banner layers, First then Second; the private entries list keeps them in declaration order.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BannerLayer {
    First,
    Second;
    
    private static final EnumEntries<BannerLayer> entries = EnumEntriesKt.enumEntries(values());
}
