package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.welviro.api.geocache.GeocacheService;

import retrofit.RestAdapter;

/**
 * Builds a GeocacheService through ApiModule.createGeocacheService from a RestAdapter.
 */
public final class GeocacheServiceFactory implements d_2<GeocacheService> {
  private final ApiModule apiModule;

  private final h_2<RestAdapter> adapterProvider;

  private GeocacheServiceFactory(ApiModule apiModule,
      h_2<RestAdapter> adapterProvider) {
    this.apiModule = apiModule;
    this.adapterProvider = adapterProvider;
  }

  public static GeocacheServiceFactory create(ApiModule apiModule,
      h_2<RestAdapter> adapterProvider) {
    return new GeocacheServiceFactory(apiModule, adapterProvider);
  }

  public static GeocacheService provideGeocacheService(ApiModule instance,
      RestAdapter restAdapter) {
    return g_2.d(instance.createGeocacheService(restAdapter));
  }

  @Override
  public GeocacheService get() {
    // The adapter is fetched on each get(), so the service uses whatever adapterProvider returns
    // at that moment. This class holds no instance.
    return provideGeocacheService(apiModule, adapterProvider.get());
  }
}
