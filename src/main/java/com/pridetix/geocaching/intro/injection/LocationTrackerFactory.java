package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.state.ItemsStateHolder;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.geocache.GeocacheRepo;
import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor;
import com.pridetix.geocaching.intro.model.UserProfile;

/**
 * Supplies a BalancedProximityFlowMonitor through AppModule.provideProximityFlowMonitor.
 * LocationServiceFactory takes this type as its tracker input.
 */
public final class LocationTrackerFactory implements d_2<BalancedProximityFlowMonitor> {
  private final AppModule appModule;

  private final h_2<GeocacheRepo> repoProvider;

  private final h_2<Context> contextProvider;

  private final h_2<AnalyticsRepo> analyticsProvider;

  /**
   * trackingProvider yields an ItemsStateHolder and modelProvider yields a UserProfile.
   */
  private final h_2<ItemsStateHolder> trackingProvider;

  private final h_2<UserProfile> modelProvider;

  private LocationTrackerFactory(AppModule appModule, h_2<GeocacheRepo> repoProvider,
      h_2<Context> contextProvider, h_2<AnalyticsRepo> analyticsProvider,
      h_2<ItemsStateHolder> trackingProvider, h_2<UserProfile> modelProvider) {
    this.appModule = appModule;
    this.repoProvider = repoProvider;
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.trackingProvider = trackingProvider;
    this.modelProvider = modelProvider;
  }

  public static LocationTrackerFactory create(AppModule appModule,
      h_2<GeocacheRepo> repoProvider, h_2<Context> contextProvider,
      h_2<AnalyticsRepo> analyticsProvider, h_2<ItemsStateHolder> trackingProvider,
      h_2<UserProfile> modelProvider) {
    return new LocationTrackerFactory(appModule, repoProvider, contextProvider, analyticsProvider, trackingProvider, modelProvider);
  }

  /**
   * Parameter order must match provideProximityFlowMonitor: repo, context, analytics, items state,
   * then user profile. All five types differ, so a swap fails to compile.
   */
  public static BalancedProximityFlowMonitor provideLocationTracker(AppModule instance,
      GeocacheRepo repo, Context context, AnalyticsRepo analyticsRepo,
      ItemsStateHolder tracking, UserProfile model) {
    return g_2.d(instance.provideProximityFlowMonitor(repo, context, analyticsRepo, tracking, model));
  }

  @Override
  public BalancedProximityFlowMonitor get() {
    // Each get() queries all five providers left to right and passes the results straight to the
    // module.
    return provideLocationTracker(appModule, repoProvider.get(), contextProvider.get(), analyticsProvider.get(), trackingProvider.get(), modelProvider.get());
  }
}
