/*
 * Three choices for how many buttons a row shows, from none up to two, each paired with the fixed
 * label that getLabel returns.
 */
package com.pridetix.geocaching.intro.debug;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

enum ButtonRowType {
    NO_BUTTONS("No Buttons"),
    ONE_BUTTON("One Button"),
    TWO_BUTTONS("Two Buttons");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;

    ButtonRowType(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
