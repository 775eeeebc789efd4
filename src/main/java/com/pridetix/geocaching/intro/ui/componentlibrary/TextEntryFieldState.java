package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum TextEntryFieldState { ENABLED, ERROR, DISABLED;
    /**
     * Built once from values(), so $ENTRIES matches constant order.
     */
    private static final mi.a_2<TextEntryFieldState> $ENTRIES = kotlin.enums.a_2.a(values()); }
