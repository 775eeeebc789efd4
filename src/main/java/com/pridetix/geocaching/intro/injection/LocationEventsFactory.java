package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.Navigator;
import com.squareup.otto.b_2;

/**
 * Supplies Navigator through AppModule.provideLocationEventRepo, built from a b_2 instance and a
 * LocationMonitor.
 */
public final class LocationEventsFactory implements d_2<Navigator> {
  private final AppModule component;

  private final h_2<b_2> busProvider;

  private final h_2<LocationMonitor> locationMonitorProvider;

  private LocationEventsFactory(
      AppModule component,
      h_2<b_2> busProvider,
      h_2<LocationMonitor> locationMonitorProvider) {
    this.component = component;
    this.busProvider = busProvider;
    this.locationMonitorProvider = locationMonitorProvider;
  }

  public static LocationEventsFactory create(
      AppModule component,
      h_2<b_2> busProvider,
      h_2<LocationMonitor> locationMonitorProvider) {
    return new LocationEventsFactory(component, busProvider, locationMonitorProvider);
  }

  public static Navigator provideLocationEventRepo(
      AppModule instance,
      b_2 bus,
      LocationMonitor locationMonitor) {
    return g_2.d(instance.provideLocationEventRepo(bus, locationMonitor));
  }

  @Override
  public Navigator get() {
    // The b_2 instance is fetched before the LocationMonitor, and both are requested again on
    // every get().
    return provideLocationEventRepo(
        component, busProvider.get(), locationMonitorProvider.get());
  }
}
