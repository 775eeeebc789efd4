/*
 * One static setter that stores a LocationSettingsPresenter in a LocationPromptActivity's
 * locationSettingsPresenter field.
 */
package com.pridetix.geocaching.intro.activities;

import app.achievement.LocationSettingsPresenter;

public final class LocationPromptInjector {

    public static void injectPromptState(
            final LocationPromptActivity instance,
            final LocationSettingsPresenter Manager) {
        instance.locationSettingsPresenter = Manager;
    }
}
