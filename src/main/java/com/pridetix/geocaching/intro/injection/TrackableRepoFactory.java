/*
 * Builds a TrackableRepo from a UserProfile, a TrackableApi and UserPrefs via
 * AppModule.provideTrackableRepo. The instance keeps one provider per input, and get resolves the
 * user, the API and the prefs in that order and passes them to the static provide, which can also
 * be called with ready objects.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.prefs.UserPrefs;

import com.pridetix.geocaching.intro.api.service.TrackableApi;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.trackables.inventory.TrackableRepo;

public final class TrackableRepoFactory implements Factory<TrackableRepo> {
  private final AppModule module;
  private final Provider<UserProfile> user;
  private final Provider<TrackableApi> trackableApi;
  /**
   * Supplies the UserPrefs that feeds the module's third argument.
   */
  private final Provider<UserPrefs> inventoryCache;

  private TrackableRepoFactory(AppModule module, Provider<UserProfile> user,
      Provider<TrackableApi> trackableApi, Provider<UserPrefs> inventoryCache) {
    this.module = module;
    this.user = user;
    this.trackableApi = trackableApi;
    this.inventoryCache = inventoryCache;
  }

  public static TrackableRepoFactory create(AppModule module, Provider<UserProfile> user,
      Provider<TrackableApi> trackableApi, Provider<UserPrefs> inventoryCache) {
    return new TrackableRepoFactory(module, user, trackableApi, inventoryCache);
  }

  public static TrackableRepo provide(AppModule module, UserProfile user,
      TrackableApi trackableApi, UserPrefs inventoryCache) {
    return Preconditions.d(module.provideTrackableRepo(user, trackableApi, inventoryCache));
  }

  @Override public TrackableRepo get() {
    // The UserProfile is requested again on each call, so a repo built later gets whatever profile
    // the provider returns at that time.
    return provide(module, user.get(), trackableApi.get(), inventoryCache.get());
  }
}
