/*
 * Names the two screens a souvenir detail view can be opened from, each carrying a fixed display
 * label.
 */
package com.pridetix.geocaching.intro.souvenirs;

public enum GoToSouvenirEventSource {
    SOURCE_DETAIL_FROM_LIST("Souvenir list"),
    SOURCE_DETAIL_FROM_NOTIFICATION("Souvenir notification");

    private final String label;

    GoToSouvenirEventSource(final String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
