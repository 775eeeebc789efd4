package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum ButtonSize { Large, Small;
    /**
     * $ENTRIES is filled once at class load, ordered as declared.
     */
    private static final mi.a_2<ButtonSize> $ENTRIES = kotlin.enums.a_2.a(values()); }
