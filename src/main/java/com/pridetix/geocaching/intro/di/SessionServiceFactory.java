/*
 * Dagger factory that builds a GeocacheNavigator by passing a g.f.a.b instance and a
 * LocationMonitor to AppModule.provideLogSyncer.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionServiceFactory implements Factory<GeocacheNavigator> {
  private final AppModule module;
  private final Provider<g.f.a.b> locationProvider;
  /**
   * Supplies the LocationMonitor, which is the second argument of provideLogSyncer.
   */
  private final Provider<LocationMonitor> contextProvider;

  public SessionServiceFactory(AppModule module, Provider<g.f.a.b> locationProvider, Provider<LocationMonitor> contextProvider) {
    this.module = module;
    this.locationProvider = locationProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GeocacheNavigator get() {
    // The g.f.a.b provider is resolved before the LocationMonitor provider on each get(). A null
    // navigator becomes a NullPointerException instead of being injected.
    return Preconditions.checkNotNull(
        module.provideLogSyncer(locationProvider.get(), contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GeocacheNavigator> create(AppModule module, Provider<g.f.a.b> locationProvider, Provider<LocationMonitor> contextProvider) {
    return new SessionServiceFactory(module, locationProvider, contextProvider);
  }
}
