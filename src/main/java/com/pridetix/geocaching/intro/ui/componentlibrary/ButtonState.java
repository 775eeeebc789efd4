package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum ButtonState { ENABLED, DISABLED, LOADING;
    /**
     * Built once from values(), so reordering constants reorders $ENTRIES.
     */
    private static final mi.a_2<ButtonState> $ENTRIES = kotlin.enums.a_2.a(values()); }
