package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum ButtonType { Primary, Secondary, Neutral, Destructive, Ghost, White, PillPrimary, PillSecondary, PillInfo;
    /**
     * Returns the shared entry list, in declaration order, the same instance each call.
     */
    public static mi.a_2<ButtonType> getEntries() {
        return $ENTRIES;
    }

    private static final mi.a_2<ButtonType> $ENTRIES = kotlin.enums.a_2.a(values()); }
