/*
 * Builds a Navigator from two inputs, a b_2 and a LocationMonitor, both drawn from providers when
 * get runs and passed in that order to AppModule.provideLocationEventRepo.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.Navigator;
import com.squareup.otto.b_2;

public final class LocationEventsFactory implements Factory<Navigator> {
  private final AppModule component;

  private final Provider<b_2> busProvider;

  private final Provider<LocationMonitor> locationMonitorProvider;

  private LocationEventsFactory(
      AppModule component,
      Provider<b_2> busProvider,
      Provider<LocationMonitor> locationMonitorProvider) {
    this.component = component;
    this.busProvider = busProvider;
    this.locationMonitorProvider = locationMonitorProvider;
  }

  public static LocationEventsFactory create(
      AppModule component,
      Provider<b_2> busProvider,
      Provider<LocationMonitor> locationMonitorProvider) {
    return new LocationEventsFactory(component, busProvider, locationMonitorProvider);
  }

  /**
   * Arguments go to the module in the same order they arrive, bus then locationMonitor; a null
   * Navigator from the module causes NullPointerException.
   */
  public static Navigator provideLocationEventRepo(
      AppModule instance,
      b_2 bus,
      LocationMonitor locationMonitor) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationEventRepo(bus, locationMonitor));
  }

  @Override
  public Navigator get() {
    // Both providers are read on every call, so each get may see new b_2 and LocationMonitor
    // instances if those bindings are unscoped.
    return provideLocationEventRepo(
        component, busProvider.get(), locationMonitorProvider.get());
  }
}
