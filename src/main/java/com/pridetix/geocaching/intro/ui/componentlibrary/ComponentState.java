package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum ComponentState { Default, Disabled, DisabledCache, DetailsDisabled;
    /**
     * $ENTRIES is built once from values(), keeping declaration order.
     */
    private static final mi.a_2<ComponentState> $ENTRIES = kotlin.enums.a_2.a(values()); }
