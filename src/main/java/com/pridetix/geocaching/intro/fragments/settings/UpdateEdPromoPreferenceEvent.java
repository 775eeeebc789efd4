/*
 * A settings event that carries a requested new on/off value for the ed-and-promo preference. It
 * is immutable, and it compares by value.
 */
package com.pridetix.geocaching.intro.fragments.settings;

public final class UpdateEdPromoPreferenceEvent implements SettingsEvent {
    private final boolean enabled;

    public UpdateEdPromoPreferenceEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UpdateEdPromoPreferenceEvent)) return false;
        UpdateEdPromoPreferenceEvent other = (UpdateEdPromoPreferenceEvent) o;
        // Two events are equal exactly when their enabled flags match. For example, two events
        // built with true are equal, but true and false are not.
        return this.enabled == other.enabled;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so equal events hash alike.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public String toString() {
        return "UpdateEdPormoPreference(newValue=" + this.enabled + ")";
    }
}
