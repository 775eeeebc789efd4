package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum SideDesignation {
    Right, Left;
    /**
     * $ENTRIES is created once at class load, in declaration order.
     */
    private static final mi.a_2<SideDesignation> $ENTRIES = kotlin.enums.a_2.a(values()); }
