/*
 * Lists four component states, from Default through DetailsDisabled, with kotlin EnumEntries.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum ComponentState { Default, Disabled, DisabledCache, DetailsDisabled;
    private static final kotlin.enums.EnumEntries<ComponentState> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values()); }
