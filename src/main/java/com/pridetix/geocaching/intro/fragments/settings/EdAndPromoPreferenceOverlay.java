/*
 * An overlay state with no data, kept as one shared INSTANCE behind a private constructor.
 */
package com.pridetix.geocaching.intro.fragments.settings;

public final class EdAndPromoPreferenceOverlay implements OverlayState {
    public static final EdAndPromoPreferenceOverlay INSTANCE = new EdAndPromoPreferenceOverlay();

    private EdAndPromoPreferenceOverlay() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality is decided by type alone, so any EdAndPromoPreferenceOverlay equals INSTANCE.
        if (!(o instanceof EdAndPromoPreferenceOverlay)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The constant hash agrees with that type-only equality.
        return -1608152528;
    }

    @Override
    public String toString() {
        return "EdAndPromoPreferenceOverlay";
    }
}
