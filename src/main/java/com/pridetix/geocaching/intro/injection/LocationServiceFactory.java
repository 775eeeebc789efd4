/*
 * Supplies a ProximityMonitor to Dagger by passing a Context, a UserPrefs and a
 * BalancedProximityFlowMonitor to AppModule.provideProximityNotifier. get resolves the three
 * providers in that order. It then calls the static provideLocationService, which forwards them
 * unchanged and null-checks what the module returns.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.prefs.UserPrefs;

import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor;
import com.pridetix.geocaching.intro.location.ProximityMonitor;

public final class LocationServiceFactory implements Factory<ProximityMonitor> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  /**
   * Yields the UserPrefs handed to the module as its second argument.
   */
  private final Provider<UserPrefs> serviceProvider;

  /**
   * Yields the BalancedProximityFlowMonitor that the module receives as its third argument.
   * LocationTrackerFactory is a factory for that same type.
   */
  private final Provider<BalancedProximityFlowMonitor> trackerProvider;

  private LocationServiceFactory(AppModule appModule, Provider<Context> contextProvider,
      Provider<UserPrefs> serviceProvider,
      Provider<BalancedProximityFlowMonitor> trackerProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.trackerProvider = trackerProvider;
  }

  public static LocationServiceFactory create(AppModule appModule,
      Provider<Context> contextProvider, Provider<UserPrefs> serviceProvider,
      Provider<BalancedProximityFlowMonitor> trackerProvider) {
    return new LocationServiceFactory(appModule, contextProvider, serviceProvider, trackerProvider);
  }

  public static ProximityMonitor provideLocationService(AppModule instance, Context context,
      UserPrefs settingsStore, BalancedProximityFlowMonitor tracker) {
    return Preconditions.checkNotNullFromProvides(instance.provideProximityNotifier(context, settingsStore, tracker));
  }

  @Override
  public ProximityMonitor get() {
    // Arguments evaluate left to right, so the Context, prefs and monitor are looked up in that
    // order on every call, with no caching.
    return provideLocationService(appModule, contextProvider.get(), serviceProvider.get(), trackerProvider.get());
  }
}
