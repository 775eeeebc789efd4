package com.pridetix.geocaching.intro.debug;

import kotlin.enums.EnumEntriesKt;

import mi.a_2;

/**
 * Package-private. label is a literal English string, not a string resource.
 */
enum ButtonRowType {
    NO_BUTTONS("No Buttons"),
    ONE_BUTTON("One Button"),
    TWO_BUTTONS("Two Buttons");

    private static final a_2 $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;

    ButtonRowType(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
