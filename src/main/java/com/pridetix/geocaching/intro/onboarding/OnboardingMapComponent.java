/*
 * Declares the injection entry point for OnboardingMapActivity and a stateless factory. The
 * factory builds an OnboardingMapPresenter from a database helper, location monitor, user profile
 * and network toggle, so each call is independent.
 */
package com.pridetix.geocaching.intro.onboarding;

import app.database.GeocacheDatabaseHelper;

import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.util.ToggleStatus;

public interface OnboardingMapComponent
{
    void inject(OnboardingMapActivity activity);

    class OnboardingMapFactory
    {
        public OnboardingMapPresenterBase createPresenter(GeocacheDatabaseHelper geocacheDatabaseHelper, LocationMonitor locationMonitor, UserProfile userProfile, ToggleStatus disableNetworkToggle)
        {
            return new OnboardingMapPresenter(geocacheDatabaseHelper, locationMonitor, userProfile, disableNetworkToggle);
        }
    }
}
