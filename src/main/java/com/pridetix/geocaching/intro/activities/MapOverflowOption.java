/*
 * Names the two map overflow contexts, each carrying a fixed display label returned by getLabel.
 */
package com.pridetix.geocaching.intro.activities;

public enum MapOverflowOption {
    MAINMAP("Main map"),
    NAVMAP("Nav mode overflow");

    private final String label;

    MapOverflowOption(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
