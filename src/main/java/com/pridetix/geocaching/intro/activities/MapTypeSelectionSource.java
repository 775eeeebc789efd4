/*
 * Names two places a map type selection can come from, each carrying a fixed readable label.
 */
package com.pridetix.geocaching.intro.activities;

public enum MapTypeSelectionSource {
    MAINMAP("Main map"),
    NAVMAP("Nav mode overflow");

    private final String description;

    MapTypeSelectionSource(String description) {
        this.description = description;
    }

    /**
     * Returns the label given in the constant's declaration.
     */
    public final String getDescription() {
        return description;
    }

}
