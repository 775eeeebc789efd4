/*
 * Dagger subcomponent that injects GeocacheDetailsActivity, using a module built from one
 * geocache's guid, name and premium flag. The module's createPresenter combines those constructor
 * values with fourteen graph dependencies into a GeocacheDetailsPresenter, which it returns as the
 * abstract base type. Because the values are fixed per module, a new module instance, and so a new
 * subcomponent, must be created for each geocache.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.geocache.GeocacheRepo;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.location.ProximityMonitor;
import com.pridetix.geocaching.intro.model.CacheDetailsFetcher;
import com.pridetix.geocaching.intro.model.Navigator;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.util.NetworkMonitor;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingFlagsStore;
import app.prefs.ExperimentalFeaturePrefs;
import app.state.ItemsStateHolder;

@Subcomponent(modules = GeocacheDetailsInjector.GeocacheDetailsPresenterFactory.class)
public interface GeocacheDetailsInjector {
    void inject(GeocacheDetailsActivity geocacheDetailsActivity);

    @Module
    public class GeocacheDetailsPresenterFactory {
        private final String guid;
        private final String name;
        private final boolean premiumOnly;

        /**
         * The values are fixed at construction and read later by createPresenter, so they must be
         * known before the subcomponent is built.
         */
        public GeocacheDetailsPresenterFactory(String guid, String name, boolean premiumOnly) {
            this.guid = guid;
            this.name = name;
            this.premiumOnly = premiumOnly;
        }

        /**
         * This provides method is unscoped, so each request runs it again and yields a new
         * presenter. guid and premiumOnly lead the constructor arguments, followed by the
         * dependencies in parameter order.
         */
        @Provides
        public GeocacheDetailsPresenterBase createPresenter(Navigator navigator, LocationMonitor locationMonitor, ProximityMonitor proximityMonitor, NetworkMonitor networkMonitor, CacheDetailsFetcher cacheDetailsFetcher, GeocacheService geocacheService, GeocacheDatabaseHelper dbHelper, CurrentUser userProfile, OnboardingFlagsStore onboardingFlagsStore, Bus bus,
                                                                 ExperimentalFeaturePrefs experimentalFeaturePrefs, GeocacheRepo geocacheRepo, AnalyticsRepo analyticsRepo, ItemsStateHolder itemsStateHolder) {
            return new GeocacheDetailsPresenter(this.guid, this.premiumOnly, navigator, locationMonitor, proximityMonitor, networkMonitor, cacheDetailsFetcher, geocacheService, dbHelper, userProfile, onboardingFlagsStore, bus, experimentalFeaturePrefs, geocacheRepo, analyticsRepo, itemsStateHolder);
        }
    }
}
