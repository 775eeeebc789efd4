/*
 * Builds the details presenter by delegating to the module's createPresenter. The result goes
 * through Dagger's checkNotNullFromProvides, which throws a NullPointerException when a provides
 * method returns null, instead of letting null reach the activity.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.geocache.GeocacheRepo;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.location.ProximityMonitor;
import com.pridetix.geocaching.intro.model.CacheDetailsFetcher;
import com.pridetix.geocaching.intro.model.Navigator;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.util.NetworkMonitor;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingFlagsStore;
import app.prefs.ExperimentalFeaturePrefs;
import app.state.ItemsStateHolder;

public final class GeocacheDetailsPresenter_Factory implements Factory<GeocacheDetailsPresenterBase> {
    @Override
    public GeocacheDetailsPresenterBase get() {
        throw null;
    }

    /**
     * The module instance carries the geocache guid and premium flag. The remaining fourteen
     * arguments are forwarded in the order createPresenter declares them, and a non-null result is
     * returned unchanged.
     */
    public static GeocacheDetailsPresenterBase create(GeocacheDetailsInjector.GeocacheDetailsPresenterFactory factory, Navigator navigator, LocationMonitor locationMonitor, ProximityMonitor proximityMonitor, NetworkMonitor networkMonitor, CacheDetailsFetcher cacheDetailsFetcher, GeocacheService geocacheService, GeocacheDatabaseHelper geocacheDatabaseHelper, UserProfile userProfile, OnboardingFlagsStore onboardingFlagsStore, Bus bus, ExperimentalFeaturePrefs experimentalFeaturePrefs, GeocacheRepo geocacheRepo, AnalyticsRepo analyticsRepo, ItemsStateHolder itemsStateHolder) {
        // Each call builds a fresh presenter, since createPresenter constructs a new object every
        // time.
        return Preconditions.checkNotNullFromProvides(factory.createPresenter(navigator, locationMonitor, proximityMonitor, networkMonitor, cacheDetailsFetcher, geocacheService, geocacheDatabaseHelper, userProfile, onboardingFlagsStore, bus, experimentalFeaturePrefs, geocacheRepo, analyticsRepo, itemsStateHolder));
    }
}
