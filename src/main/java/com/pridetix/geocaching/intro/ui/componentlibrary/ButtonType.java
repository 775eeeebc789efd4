/*
 * Lists nine button styles and exposes their kotlin EnumEntries through getEntries; the entries
 * are built once from values() when the class loads.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum ButtonType { Primary, Secondary, Neutral, Destructive, Ghost, White, PillPrimary, PillSecondary, PillInfo;
    public static kotlin.enums.EnumEntries<ButtonType> getEntries() {
        return $ENTRIES;
    }

    private static final kotlin.enums.EnumEntries<ButtonType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values()); }
