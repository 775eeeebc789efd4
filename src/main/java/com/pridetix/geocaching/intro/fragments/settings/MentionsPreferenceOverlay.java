/*
 * An overlay state with no data, exposed only through INSTANCE because the constructor is private.
 */
package com.pridetix.geocaching.intro.fragments.settings;

public final class MentionsPreferenceOverlay implements OverlayState {
    public static final MentionsPreferenceOverlay INSTANCE = new MentionsPreferenceOverlay();

    private MentionsPreferenceOverlay() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Type-only equality means every MentionsPreferenceOverlay equals INSTANCE.
        if (!(o instanceof MentionsPreferenceOverlay)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The fixed hash is consistent with that equality.
        return -579537826;
    }

    @Override
    public String toString() {
        return "MentionsPreferenceOverlay";
    }
}
