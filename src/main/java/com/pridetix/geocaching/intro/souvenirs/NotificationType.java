/*
 * Enumerates notification kinds; the single constant pairs the souvenir type with its label.
 */
package com.pridetix.geocaching.intro.souvenirs;

public enum NotificationType {
    TYPE_SOUVENIR("Souvenir");

    private final String label;

    NotificationType(final String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
