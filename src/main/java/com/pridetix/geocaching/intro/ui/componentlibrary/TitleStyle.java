package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum TitleStyle { Plain, Bold, DeEmphasized;
    /**
     * $ENTRIES is created once from values(), in declaration order.
     */
    private static final mi.a_2<TitleStyle> $ENTRIES = kotlin.enums.a_2.a(values()); }
