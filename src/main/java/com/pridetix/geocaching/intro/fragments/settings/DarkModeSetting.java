package com.pridetix.geocaching.intro.fragments.settings;

public enum DarkModeSetting {
    SYSTEM_DEFAULT,
    LIGHT,
    DARK;

    /**
     * Built once at class load from values(), so it follows declaration order. Reordering the
     * constants reorders it.
     */
    private static final mi.a_2 $ENTRIES = kotlin.enums.a_2.a(values());

    public static mi.a_2<DarkModeSetting> getEntries() {
        return $ENTRIES;
    }
}
