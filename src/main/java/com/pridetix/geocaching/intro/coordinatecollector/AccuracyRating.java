/*
 * Defines three accuracy levels, each carrying the Android string resource id of its label.
 */
package com.pridetix.geocaching.intro.coordinatecollector;

import com.pridetix.geocaching.intro.R;

public enum AccuracyRating {
    EXCELLENT(R.string.high_accuracy),
    ACCEPTABLE(R.string.moderate_accuracy),
    POOR(R.string.low_accuracy);

    /**
     * Holds an R.string id, not the text, so it must be resolved through a Context before display.
     */
    private final int string;

    AccuracyRating(int string) {
        this.string = string;
    }

    public final int getString() {
        return string;
    }
}
