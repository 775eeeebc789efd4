package com.pridetix.geocaching.intro.ui.componentlibrary;

/**
 * $ENTRIES is built once at class load from values(), in declaration order.
 */
public enum BannerColorRole { INFO, SUBMITTED; private static final mi.a_2<BannerColorRole> $ENTRIES = kotlin.enums.a_2.a(values()); }
