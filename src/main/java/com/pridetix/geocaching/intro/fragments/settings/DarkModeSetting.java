/*
 * Three dark mode choices. getEntries returns a Kotlin EnumEntries list that is built once from
 * values() when the class loads.
 */
package com.pridetix.geocaching.intro.fragments.settings;

public enum DarkModeSetting {
    SYSTEM_DEFAULT,
    LIGHT,
    DARK;

    private static final kotlin.enums.EnumEntries<DarkModeSetting> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<DarkModeSetting> getEntries() {
        return $ENTRIES;
    }
}
