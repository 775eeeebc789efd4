/*
 * Builds a LogGeocacheViewModel from four z6.a_2 providers, for onboarding preferences, the
 * database helper, the geocache fetcher and the user profile. The create method and the
 * constructor only store the providers. get pulls a value from each provider and passes them to
 * newInstance.
 */
package com.pridetix.geocaching.intro.loggeocache;

import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.UserProfile;

import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingPreferences;

public final class LogGeocacheViewModelFactory implements z6.a_2 {

    private final z6.a_2<OnboardingPreferences> sessionProvider;
    private final z6.a_2<GeocacheDatabaseHelper> dataManagerProvider;
    private final z6.a_2<GeocacheFetcher> fetcherProvider;
    private final z6.a_2<UserProfile> userProvider;

    /**
     * The position of each parameter fixes which provider feeds which argument of the view model's
     * constructor.
     */
    public LogGeocacheViewModelFactory(z6.a_2<OnboardingPreferences> factory, z6.a_2<GeocacheDatabaseHelper> factory2, z6.a_2<GeocacheFetcher> factory3, z6.a_2<UserProfile> factory4) {
        this.sessionProvider = factory;
        this.dataManagerProvider = factory2;
        this.fetcherProvider = factory3;
        this.userProvider = factory4;
    }

    public static LogGeocacheViewModelFactory create(z6.a_2<OnboardingPreferences> factory, z6.a_2<GeocacheDatabaseHelper> factory2, z6.a_2<GeocacheFetcher> factory3, z6.a_2<UserProfile> factory4) {
        return new LogGeocacheViewModelFactory(factory, factory2, factory3, factory4);
    }

    /**
     * Builds the view model directly from ready values, with no providers involved.
     */
    public static LogGeocacheViewModel newInstance(OnboardingPreferences onboardingPreferences, GeocacheDatabaseHelper geocacheDatabaseHelper, GeocacheFetcher geocacheFetcher, UserProfile userProfile) {
        return new LogGeocacheViewModel(onboardingPreferences, geocacheDatabaseHelper, geocacheFetcher, userProfile);
    }

    /**
     * Calls get on the four providers in constructor order and builds a new view model on every
     * call.
     */
    @Override
    public LogGeocacheViewModel get() {
        return newInstance(this.sessionProvider.get(), this.dataManagerProvider.get(), this.fetcherProvider.get(), this.userProvider.get());
    }
}
