/*
 * Creates MapViewModel objects from six stored suppliers. get() calls get() on each supplier in
 * constructor order and passes the results to newInstance, which calls the MapViewModel
 * constructor directly. clusterRendererProvider supplies the OnboardingPreferences,
 * locationProvider supplies the MapTileStore and settingsProvider supplies the
 * CacheProximityTracker. Argument position, not field name, decides which MapViewModel parameter
 * each value fills. create is a static shorthand for the constructor, and newInstance can be
 * called on its own when all six dependencies are already at hand.
 */
package com.pridetix.geocaching.intro.mainmap.map;

import app.database.GeocacheDatabaseHelper;
import app.database.MapTileStore;
import app.database.OnboardingPreferences;
import com.pridetix.geocaching.intro.location.CacheProximityTracker;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.squareup.okhttp.OkHttpClient;

import z6.a_2;

public final class MapViewModelFactory implements a_2 {
  private final a_2<UserProfile> userProvider;

  private final a_2<GeocacheDatabaseHelper> cacheProvider;

  private final a_2<OkHttpClient> okHttpClientProvider;

  private final a_2<OnboardingPreferences> clusterRendererProvider;

  private final a_2<MapTileStore> locationProvider;

  private final a_2<CacheProximityTracker> settingsProvider;

  /**
   * Only stores the six suppliers; no supplier's get() runs until this factory's get() is called.
   */
  public MapViewModelFactory(a_2<UserProfile> userProvider,
      a_2<GeocacheDatabaseHelper> cacheProvider,
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<OnboardingPreferences> clusterRendererProvider,
      a_2<MapTileStore> locationProvider,
      a_2<CacheProximityTracker> settingsProvider) {
    this.userProvider = userProvider;
    this.cacheProvider = cacheProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.clusterRendererProvider = clusterRendererProvider;
    this.locationProvider = locationProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MapViewModelFactory create(a_2<UserProfile> userProvider,
      a_2<GeocacheDatabaseHelper> cacheProvider,
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<OnboardingPreferences> clusterRendererProvider,
      a_2<MapTileStore> locationProvider,
      a_2<CacheProximityTracker> settingsProvider) {
    return new MapViewModelFactory(userProvider, cacheProvider, okHttpClientProvider, clusterRendererProvider, locationProvider, settingsProvider);
  }

  public static MapViewModel newInstance(UserProfile user,
      GeocacheDatabaseHelper databaseHelper, OkHttpClient client,
      OnboardingPreferences onboardingFlags,
      MapTileStore tileDatabaseManager,
      CacheProximityTracker proximityMonitor) {
    return new MapViewModel(user, databaseHelper, client, onboardingFlags, tileDatabaseManager, proximityMonitor);
  }

  @Override
  public MapViewModel get() {
    // Each call asks every supplier for a value again and builds a new MapViewModel, so swapping
    // two arguments here would pass the wrong object to the constructor.
    return newInstance(userProvider.get(), cacheProvider.get(), okHttpClientProvider.get(), clusterRendererProvider.get(), locationProvider.get(), settingsProvider.get());
  }
}
