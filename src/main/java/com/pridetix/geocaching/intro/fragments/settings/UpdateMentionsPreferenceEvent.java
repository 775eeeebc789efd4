/*
 * A settings event that carries a requested new on/off value for the mentions preference. Its only
 * field is final, and equality compares by value.
 */
package com.pridetix.geocaching.intro.fragments.settings;

public final class UpdateMentionsPreferenceEvent implements SettingsEvent {
    private final boolean enabled;

    public UpdateMentionsPreferenceEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UpdateMentionsPreferenceEvent)) return false;
        UpdateMentionsPreferenceEvent other = (UpdateMentionsPreferenceEvent) o;
        // Equality compares only the flag. Two events made with false are equal, and an event made
        // with true differs from them.
        return this.enabled == other.enabled;
    }

    @Override
    public int hashCode() {
        // This hash is 1231 for true and 1237 for false, consistent with equals.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public String toString() {
        return "UpdateMentionsPreferencs(newValue=" + this.enabled + ")";
    }
}
