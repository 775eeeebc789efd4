/*
 * Creates GeocacheLogsApi by fetching a GeoClient from its provider during get and passing it to
 * AppModule.provideGeocacheLogsApi.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi;

public final class GeocacheLogsApiFactory implements Factory<GeocacheLogsApi> {
  private final AppModule component;

  private final Provider<GeoClient> geoClientProvider;

  private GeocacheLogsApiFactory(
      AppModule component,
      Provider<GeoClient> geoClientProvider) {
    this.component = component;
    this.geoClientProvider = geoClientProvider;
  }

  public static GeocacheLogsApiFactory create(
      AppModule component,
      Provider<GeoClient> geoClientProvider) {
    return new GeocacheLogsApiFactory(component, geoClientProvider);
  }

  /**
   * Callable directly with a GeoClient already in hand; a null API from the module raises
   * NullPointerException instead of being injected.
   */
  public static GeocacheLogsApi provideGeocacheLogsApi(
      AppModule instance,
      GeoClient geoClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideGeocacheLogsApi(geoClient));
  }

  @Override
  public GeocacheLogsApi get() {
    // The provider is consulted on each call, so the client used follows that provider's own
    // scoping.
    return provideGeocacheLogsApi(component, geoClientProvider.get());
  }
}
