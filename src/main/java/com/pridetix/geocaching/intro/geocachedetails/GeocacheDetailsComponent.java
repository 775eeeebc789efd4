/*
 * Declares the injection entry point for GeocacheDetailsActivity plus a nested builder. The
 * builder fixes a cache's reference code, name and offline flag once, then combines them with ten
 * collaborators to construct the presenter. createPresenter returns a new
 * GeocacheDetails2Presenter on each call, typed as the abstract GeocacheDetailsPresenter, so
 * callers depend only on the abstract type.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.location.CacheProximityTracker;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.CacheDetailsFetcher;
import com.pridetix.geocaching.intro.model.Navigator;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.util.ToggleStatus;
import com.squareup.otto.Bus;

import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingPreferences;

public interface GeocacheDetailsComponent {
  class GeocacheDetailsPresenterBuilder {

    private final String referenceCode;
    private final String cacheName;
    private final boolean offlineMode;

    /**
     * Values are stored as given, with no null check, and every presenter built from this builder
     * shares them.
     */
    public GeocacheDetailsPresenterBuilder(
        String referenceCode, String cacheName, boolean offlineMode) {
      this.referenceCode = referenceCode;
      this.cacheName = cacheName;
      this.offlineMode = offlineMode;
    }

    public GeocacheDetailsPresenter createPresenter(
        Navigator navigator, LocationMonitor locationMonitor, CacheProximityTracker proximityTracker,
        ToggleStatus toggleStatus, CacheDetailsFetcher cacheDetailsFetcher,
        GeocacheService geocacheService, GeocacheDatabaseHelper geocacheDatabaseHelper,
        UserProfile user, OnboardingPreferences onboarding, Bus eventBus) {

      // The three stored settings come first, followed by the collaborators in parameter order.
      return new GeocacheDetails2Presenter(referenceCode, cacheName, offlineMode, navigator,
          locationMonitor, proximityTracker, toggleStatus, cacheDetailsFetcher, geocacheService,
          geocacheDatabaseHelper, user, onboarding, eventBus);
    }

  }

  void inject(GeocacheDetailsActivity target);
}
