package com.pridetix.geocaching.intro.fragments.settings;

/**
 * A marker interface with no methods, implemented by the settings events such as RetryLoadEvent.
 */
public interface SettingsEvent {
}
