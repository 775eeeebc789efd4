/*
 * Supplies the onboarding presenter by passing the database helper, location monitor, user profile
 * and toggle to the factory's createPresenter, unchanged and in order. It returns the result
 * passed through f_2.d.
 */
package com.pridetix.geocaching.intro.onboarding;

import app.database.GeocacheDatabaseHelper;

import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.util.ToggleStatus;

import v5.f_2;

import z6.a_2;

public final class OnboardingMapPresenterModule implements a_2
{
    public static OnboardingMapPresenterBase providePresenter(OnboardingMapComponent.OnboardingMapFactory instance, GeocacheDatabaseHelper geocacheDatabaseHelper, LocationMonitor locationMonitor, UserProfile userProfile, ToggleStatus disableNetworkToggle)
    {
        return f_2.d(instance.createPresenter(geocacheDatabaseHelper, locationMonitor, userProfile, disableNetworkToggle));
    }
}
