package com.pridetix.geocaching.intro.ui.componentlibrary;

/**
 * Package-private. $ENTRIES is built once from values(), in declaration order.
 */
enum ImageLoadState { Loading, NotFound, Found;
    private static final mi.a_2<ImageLoadState> $ENTRIES = kotlin.enums.a_2.a(values()); }
