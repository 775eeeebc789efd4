package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi;

/**
 * Builds GeocacheLogsApi on a GeoClient through AppModule. FindsApiFactory, by contrast, goes
 * through ApiModule.
 */
public final class GeocacheLogsApiFactory implements d_2<GeocacheLogsApi> {
  private final AppModule component;

  private final h_2<GeoClient> geoClientProvider;

  private GeocacheLogsApiFactory(
      AppModule component,
      h_2<GeoClient> geoClientProvider) {
    this.component = component;
    this.geoClientProvider = geoClientProvider;
  }

  public static GeocacheLogsApiFactory create(
      AppModule component,
      h_2<GeoClient> geoClientProvider) {
    return new GeocacheLogsApiFactory(component, geoClientProvider);
  }

  /**
   * Static, so an already obtained GeoClient can be passed in without a factory.
   */
  public static GeocacheLogsApi provideGeocacheLogsApi(
      AppModule instance,
      GeoClient geoClient) {
    return g_2.d(instance.provideGeocacheLogsApi(geoClient));
  }

  @Override
  public GeocacheLogsApi get() {
    return provideGeocacheLogsApi(component, geoClientProvider.get());
  }
}
