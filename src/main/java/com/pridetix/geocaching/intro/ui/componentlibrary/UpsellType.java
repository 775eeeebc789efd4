package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum UpsellType { BENEFITS, COMPARISON;
    /**
     * $ENTRIES holds values() in declaration order, built once at load.
     */
    private static final mi.a_2<UpsellType> $ENTRIES = kotlin.enums.a_2.a(values()); }
