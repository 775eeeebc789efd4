/*
 * A marker interface with no members for settings state types.
 */
package com.pridetix.geocaching.intro.fragments.settings;

public interface SettingsState {
}
