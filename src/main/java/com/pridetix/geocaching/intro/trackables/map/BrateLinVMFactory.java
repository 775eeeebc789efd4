/*
 * Builds BrateLinVM instances for dependency injection: get() asks each of the four stored
 * providers for a value and passes them, in constructor order, to newInstance, which calls the
 * BrateLinVM constructor. The factory keeps no state beyond the four final provider references set
 * once in the constructor.
 */
package com.pridetix.geocaching.intro.trackables.map;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.squareup.okhttp.OkHttpClient;

import app.database.GeocacheDatabaseHelper;
import app.database.MapTileStore;

import di.Factory;

/**
 * Builds a BrateLinVM from four providers. Each call to get() creates a new view model.
 */
public final class BrateLinVMFactory implements Factory<BrateLinVM> {
  private final Factory<GeocacheDatabaseHelper> repositoryProvider;

  private final Factory<OkHttpClient> okHttpClientProvider;

  /**
   * Supplies the MapTileStore that becomes the third constructor argument, between the HTTP client
   * and the user profile.
   */
  private final Factory<MapTileStore> geocacheProvider;

  private final Factory<UserProfile> userProvider;

  public BrateLinVMFactory(Factory<GeocacheDatabaseHelper> repositoryProvider,
      Factory<OkHttpClient> okHttpClientProvider, Factory<MapTileStore> geocacheProvider,
      Factory<UserProfile> userProvider) {
    this.repositoryProvider = repositoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.geocacheProvider = geocacheProvider;
    this.userProvider = userProvider;
  }

  @Override
  public BrateLinVM get() {
    // The providers are queried on every call, so whether two view models share a database helper,
    // HTTP client, tile store or profile depends entirely on what those providers return.
    return newInstance(
        repositoryProvider.get(),
        okHttpClientProvider.get(),
        geocacheProvider.get(),
        userProvider.get());
  }

  /**
   * Static counterpart to the constructor with the same parameter order; it adds no checks, so a
   * null provider only surfaces as a NullPointerException when get() is later called.
   */
  public static BrateLinVMFactory create(
      Factory<GeocacheDatabaseHelper> repositoryProvider,
      Factory<OkHttpClient> okHttpClientProvider,
      Factory<MapTileStore> geocacheProvider,
      Factory<UserProfile> userProvider) {
    return new BrateLinVMFactory(repositoryProvider, okHttpClientProvider, geocacheProvider, userProvider);
  }

  /**
   * Arguments are passed in the same order as the BrateLinVM constructor takes them:
   * repository, HTTP client, tile store, user.
   */
  public static BrateLinVM newInstance(GeocacheDatabaseHelper repository, OkHttpClient okHttpClient, MapTileStore geocache, UserProfile user) {
    return new BrateLinVM(repository, okHttpClient, geocache, user);
  }
}
