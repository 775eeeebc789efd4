/*
 * Three accuracy ratings, EXCELLENT, ACCEPTABLE and POOR, each carrying the R.string id of its
 * label.
 */
package com.pridetix.geocaching.intro.coordinatecollector.util;

import com.pridetix.geocaching.intro.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AccuracyRating {
    EXCELLENT(R.string.high_accuracy),
    ACCEPTABLE(R.string.moderate_accuracy),
    POOR(R.string.low_accuracy);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int string;

    private AccuracyRating(int string) {
        this.string = string;
    }

    public static EnumEntries<AccuracyRating> getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns a resource id, not text, so it must be resolved through Android resources before it
     * is shown.
     */
    public final int getString() {
        return this.string;
    }
}
