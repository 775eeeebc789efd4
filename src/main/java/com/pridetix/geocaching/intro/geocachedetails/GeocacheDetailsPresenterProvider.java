/*
 * Builds a GeocacheDetailsPresenter by passing fourteen collaborators to a factory and refusing a
 * null result. The single static method forwards every argument unchanged, in its declared order,
 * to factory0.createPresenter. It keeps no state between calls.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.location.ProximityAlert;
import com.pridetix.geocaching.intro.model.CacheDetailsFetcher;
import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.model.GeocacheNavigator;
import com.pridetix.geocaching.intro.model.SuggestionFlowState;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.storage.GeocacheDatabaseHelper;
import com.pridetix.geocaching.intro.storage.OnboardingPrefs;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.util.Toggleable;

import dagger.internal.Preconditions;

/**
 * Has no fields, so each call depends only on the arguments it is given.
 */
public final class GeocacheDetailsPresenterProvider implements g.a.a {
  /**
   * Arguments are not null-checked here, so how a null collaborator is handled is left to
   * createPresenter.
   */
  public static GeocacheDetailsPresenter providePresenter(
      GeocacheDetailsComponent.GeocacheDetailsPresenterFactory factory0,
      GeocacheNavigator geocacheNavigator,
      LocationMonitor locationMonitor,
      ProximityAlert proximityAlert,
      Toggleable memoryCache,
      CacheDetailsFetcher cacheDetailsFetcher,
      GeocacheCollectionProvider collectionProvider,
      GeocacheService geocacheService,
      BigQueryEventLogger bigQueryEventLogger,
      GeocacheDatabaseHelper databaseHelper,
      UserProfile userProfile,
      UserPreferences userPreferences,
      SuggestionFlowState suggestionFlowState, OnboardingPrefs onboardingPrefs,
      f.e.a.b eventBus) {
    // If the factory returns null, checkNotNull throws a NullPointerException with the message
    // below; otherwise the factory's presenter is returned as is.
    return Preconditions.checkNotNull(
        factory0.createPresenter(geocacheNavigator, locationMonitor, proximityAlert, memoryCache,
            cacheDetailsFetcher,
            collectionProvider,
            geocacheService, bigQueryEventLogger, databaseHelper, userProfile, userPreferences,
            suggestionFlowState, onboardingPrefs, eventBus),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
