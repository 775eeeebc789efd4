package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.prefs.UserPrefs;

import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor;
import com.pridetix.geocaching.intro.location.ProximityMonitor;

/**
 * Supplies a ProximityMonitor through AppModule.provideProximityNotifier from a Context, UserPrefs
 * and a BalancedProximityFlowMonitor, the type LocationTrackerFactory supplies.
 */
public final class LocationServiceFactory implements d_2<ProximityMonitor> {
  private final AppModule appModule;

  private final h_2<Context> contextProvider;

  /**
   * serviceProvider yields UserPrefs, which is passed on as settingsStore.
   */
  private final h_2<UserPrefs> serviceProvider;

  private final h_2<BalancedProximityFlowMonitor> trackerProvider;

  private LocationServiceFactory(AppModule appModule, h_2<Context> contextProvider,
      h_2<UserPrefs> serviceProvider,
      h_2<BalancedProximityFlowMonitor> trackerProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.trackerProvider = trackerProvider;
  }

  public static LocationServiceFactory create(AppModule appModule,
      h_2<Context> contextProvider, h_2<UserPrefs> serviceProvider,
      h_2<BalancedProximityFlowMonitor> trackerProvider) {
    return new LocationServiceFactory(appModule, contextProvider, serviceProvider, trackerProvider);
  }

  public static ProximityMonitor provideLocationService(AppModule instance, Context context,
      UserPrefs settingsStore, BalancedProximityFlowMonitor tracker) {
    return g_2.d(instance.provideProximityNotifier(context, settingsStore, tracker));
  }

  @Override
  public ProximityMonitor get() {
    // Providers are queried in argument order on every call, so each get() also requests a
    // BalancedProximityFlowMonitor.
    return provideLocationService(appModule, contextProvider.get(), serviceProvider.get(), trackerProvider.get());
  }
}
