/*
 * Dagger factory that turns the RestAdapter from its provider into a GeotourService through
 * NetworkModule.createGeotourService.
 */
package com.pridetix.geocaching.intro.di;

import com.welviro.api.geotours.GeotourService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit.RestAdapter;

public final class GeotourServiceFactory implements Factory<GeotourService> {
  private final NetworkModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public GeotourServiceFactory(NetworkModule module, Provider<RestAdapter> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public GeotourService get() {
    // The adapter is fetched on every get(), so whether instances share one adapter depends on how
    // the RestAdapter provider is scoped. A null service throws NullPointerException.
    return Preconditions.checkNotNull(
        module.createGeotourService(restAdapterProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GeotourService> create(NetworkModule module, Provider<RestAdapter> restAdapterProvider) {
    return new GeotourServiceFactory(module, restAdapterProvider);
  }
}
