/*
 * Builds a GeocacheDetailsPresenter on demand from a builder holding per-cache settings and ten
 * providers, one per collaborator. Each get call asks every provider for its current value, in
 * constructor order, and passes them to the static provide method. That method delegates
 * construction to the builder's createPresenter. The static form lets a caller that already holds
 * all collaborators create the presenter without a factory instance.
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

import z6.a_2;

public final class GeocacheDetailsPresenterFactory implements a_2<GeocacheDetailsPresenter> {
  /**
   * Holds the reference code, name and offline flag; every presenter this factory yields uses the
   * same three values.
   */
  private final GeocacheDetailsComponent.GeocacheDetailsPresenterBuilder module;

  private final a_2<Navigator> navigatorProvider;

  private final a_2<LocationMonitor> locationMonitorProvider;

  private final a_2<CacheProximityTracker> proximityTrackerProvider;

  private final a_2<ToggleStatus> toggleStatusProvider;

  private final a_2<CacheDetailsFetcher> cacheDetailsFetcherProvider;

  private final a_2<GeocacheService> geocacheServiceProvider;

  private final a_2<GeocacheDatabaseHelper> geocacheDatabaseHelperProvider;

  private final a_2<UserProfile> userProvider;

  private final a_2<OnboardingPreferences> onboardingProvider;

  private final a_2<Bus> eventBusProvider;

  /**
   * Providers are only stored here. None is queried until get, so each dependency is resolved per
   * call rather than at construction.
   */
  public GeocacheDetailsPresenterFactory(GeocacheDetailsComponent.GeocacheDetailsPresenterBuilder module,
      a_2<Navigator> navigatorProvider, a_2<LocationMonitor> locationMonitorProvider,
      a_2<CacheProximityTracker> proximityTrackerProvider,
      a_2<ToggleStatus> toggleStatusProvider,
      a_2<CacheDetailsFetcher> cacheDetailsFetcherProvider,
      a_2<GeocacheService> geocacheServiceProvider,
      a_2<GeocacheDatabaseHelper> geocacheDatabaseHelperProvider,
      a_2<UserProfile> userProvider, a_2<OnboardingPreferences> onboardingProvider,
      a_2<Bus> eventBusProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
    this.locationMonitorProvider = locationMonitorProvider;
    this.proximityTrackerProvider = proximityTrackerProvider;
    this.toggleStatusProvider = toggleStatusProvider;
    this.cacheDetailsFetcherProvider = cacheDetailsFetcherProvider;
    this.geocacheServiceProvider = geocacheServiceProvider;
    this.geocacheDatabaseHelperProvider = geocacheDatabaseHelperProvider;
    this.userProvider = userProvider;
    this.onboardingProvider = onboardingProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public GeocacheDetailsPresenter get() {
    // Each call reaches createPresenter, which constructs a new presenter, so two get calls yield
    // two distinct instances.
    return provideGeocacheDetailsPresenter(module, navigatorProvider.get(), locationMonitorProvider.get(), proximityTrackerProvider.get(), toggleStatusProvider.get(), cacheDetailsFetcherProvider.get(), geocacheServiceProvider.get(), geocacheDatabaseHelperProvider.get(), userProvider.get(), onboardingProvider.get(), eventBusProvider.get());
  }

  /**
   * Creates the presenter through the module and passes it through a null check.
   */
  public static GeocacheDetailsPresenter provideGeocacheDetailsPresenter(
      GeocacheDetailsComponent.GeocacheDetailsPresenterBuilder instance, Navigator navigator, LocationMonitor locationMonitor,
      CacheProximityTracker proximityTracker, ToggleStatus toggleStatus,
      CacheDetailsFetcher cacheDetailsFetcher, GeocacheService geocacheService,
      GeocacheDatabaseHelper geocacheDatabaseHelper, UserProfile user,
      OnboardingPreferences onboarding, Bus eventBus) {
    // All ten collaborator types differ, so passing the arguments out of order fails to compile
    // rather than silently swapping dependencies.
    return v5.f_2.d( instance.createPresenter(navigator, locationMonitor, proximityTracker, toggleStatus, cacheDetailsFetcher, geocacheService, geocacheDatabaseHelper, user, onboarding, eventBus));
  }
}
