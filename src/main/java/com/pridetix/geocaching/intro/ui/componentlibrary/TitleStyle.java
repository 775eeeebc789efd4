/*
 * Lists three title styles (Plain, Bold and DeEmphasized) with EnumEntries.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

public enum TitleStyle { Plain, Bold, DeEmphasized;
    private static final kotlin.enums.EnumEntries<TitleStyle> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values()); }
