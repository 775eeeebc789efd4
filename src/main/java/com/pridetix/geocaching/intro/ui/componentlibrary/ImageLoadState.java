/*
 * Lists three image load states for package-private use, with EnumEntries.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

enum ImageLoadState { Loading, NotFound, Found;
    private static final kotlin.enums.EnumEntries<ImageLoadState> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values()); }
