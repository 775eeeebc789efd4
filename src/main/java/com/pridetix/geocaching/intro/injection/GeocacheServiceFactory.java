/*
 * Produces a GeocacheService for Dagger from a Retrofit RestAdapter. get obtains the adapter from
 * its provider and passes it, with the stored ApiModule, to the static provideGeocacheService,
 * which calls createGeocacheService on the module.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.welviro.api.geocache.GeocacheService;

import retrofit.RestAdapter;

public final class GeocacheServiceFactory implements Factory<GeocacheService> {
  private final ApiModule apiModule;

  private final Provider<RestAdapter> adapterProvider;

  private GeocacheServiceFactory(ApiModule apiModule,
      Provider<RestAdapter> adapterProvider) {
    this.apiModule = apiModule;
    this.adapterProvider = adapterProvider;
  }

  public static GeocacheServiceFactory create(ApiModule apiModule,
      Provider<RestAdapter> adapterProvider) {
    return new GeocacheServiceFactory(apiModule, adapterProvider);
  }

  public static GeocacheService provideGeocacheService(ApiModule instance,
      RestAdapter restAdapter) {
    // If createGeocacheService returns null, checkNotNullFromProvides throws a
    // NullPointerException here instead of injecting null.
    return Preconditions.checkNotNullFromProvides(instance.createGeocacheService(restAdapter));
  }

  @Override
  public GeocacheService get() {
    return provideGeocacheService(apiModule, adapterProvider.get());
  }
}
