/*
 * Package-private image load status: still loading, not found, or found.
 */
package com.pridetix.geocaching.intro.geocacheactivity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum ImageLoadState {
    Loading,
    NotFound,
    Found;

    private static final EnumEntries<ImageLoadState> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
