/*
 * Builds a BalancedProximityFlowMonitor for Dagger from a GeocacheRepo, a Context, an
 * AnalyticsRepo, an ItemsStateHolder and a UserProfile, each behind its own provider. get resolves
 * all five and hands them to the static provideLocationTracker. That method calls
 * AppModule.provideProximityFlowMonitor with them in the same order and null-checks the result.
 * Its output type is the one LocationServiceFactory takes through its trackerProvider.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.state.ItemsStateHolder;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.geocache.GeocacheRepo;
import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor;
import com.pridetix.geocaching.intro.model.UserProfile;

public final class LocationTrackerFactory implements Factory<BalancedProximityFlowMonitor> {
  private final AppModule appModule;

  private final Provider<GeocacheRepo> repoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsRepo> analyticsProvider;

  /**
   * Yields the ItemsStateHolder passed to the module as its fourth argument.
   */
  private final Provider<ItemsStateHolder> trackingProvider;

  /**
   * Yields the UserProfile passed to the module as its last argument.
   */
  private final Provider<UserProfile> modelProvider;

  private LocationTrackerFactory(AppModule appModule, Provider<GeocacheRepo> repoProvider,
      Provider<Context> contextProvider, Provider<AnalyticsRepo> analyticsProvider,
      Provider<ItemsStateHolder> trackingProvider, Provider<UserProfile> modelProvider) {
    this.appModule = appModule;
    this.repoProvider = repoProvider;
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.trackingProvider = trackingProvider;
    this.modelProvider = modelProvider;
  }

  public static LocationTrackerFactory create(AppModule appModule,
      Provider<GeocacheRepo> repoProvider, Provider<Context> contextProvider,
      Provider<AnalyticsRepo> analyticsProvider, Provider<ItemsStateHolder> trackingProvider,
      Provider<UserProfile> modelProvider) {
    return new LocationTrackerFactory(appModule, repoProvider, contextProvider, analyticsProvider, trackingProvider, modelProvider);
  }

  public static BalancedProximityFlowMonitor provideLocationTracker(AppModule instance,
      GeocacheRepo repo, Context context, AnalyticsRepo analyticsRepo,
      ItemsStateHolder tracking, UserProfile model) {
    return Preconditions.checkNotNullFromProvides(instance.provideProximityFlowMonitor(repo, context, analyticsRepo, tracking, model));
  }

  @Override
  public BalancedProximityFlowMonitor get() {
    // All five provider lookups run left to right on every get before the module call. Any cost of
    // building those dependencies is paid each time unless their own providers cache.
    return provideLocationTracker(appModule, repoProvider.get(), contextProvider.get(), analyticsProvider.get(), trackingProvider.get(), modelProvider.get());
  }
}
