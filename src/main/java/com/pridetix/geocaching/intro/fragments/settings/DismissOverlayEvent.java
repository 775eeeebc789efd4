/*
 * A settings event with no data, used through the shared INSTANCE.
 */
package com.pridetix.geocaching.intro.fragments.settings;

public final class DismissOverlayEvent implements SettingsEvent {
    public static final DismissOverlayEvent INSTANCE = new DismissOverlayEvent();

    private DismissOverlayEvent() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality depends only on the type, so every DismissOverlayEvent equals INSTANCE.
        if (!(o instanceof DismissOverlayEvent)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A fixed constant keeps hashCode consistent with the type-only equals.
        return -874242188;
    }

    @Override
    public String toString() {
        return "DismissOverlay";
    }
}
