/*
 * Maps stored integer codes to three upsell button layouts, and falls back to the first layout
 * when a code is unknown. Each constant keeps its code, and the companion's fromValue walks the
 * entries list to find a match.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

import java.util.Iterator;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UpsellButtonType {
    GREEN_BUTTONS(0),
    STACKED_WITHOUT_CONTINUE(1),
    STACKED_WITH_CONTINUE(2);

    /**
     * Built once from values(), so iteration follows declaration order: GREEN_BUTTONS, then the
     * two stacked layouts.
     */
    private static final EnumEntries<UpsellButtonType> entries = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();
    private final int value;

    public static EnumEntries<UpsellButtonType> getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }

    UpsellButtonType(int i) {
        this.value = i;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the type with the given value, or GREEN_BUTTONS when none matches.
         */
        public final UpsellButtonType fromValue(int value) {
            UpsellButtonType match;
            Iterator<UpsellButtonType> it = UpsellButtonType.getEntries().iterator();
            while (true) {
                if (!it.hasNext()) {
                    match = null;
                    break;
                }
                match = it.next();
                // The codes 0, 1 and 2 are distinct, so the first match found is the only possible
                // match.
                if (value == match.getValue()) {
                    break;
                }
            }
            UpsellButtonType upsellButtonType = match;
            // For example, fromValue(2) stops at STACKED_WITH_CONTINUE, while fromValue(7)
            // exhausts the iterator, leaves match null and returns GREEN_BUTTONS.
            return upsellButtonType == null ? UpsellButtonType.GREEN_BUTTONS : upsellButtonType;
        }
    }
}
