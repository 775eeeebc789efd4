/*
 * Creates the IgcApi by passing a GeoClient from its provider to IgcModule.provideIgcApi. Every
 * get() repeats both steps, so whether the same client or API object comes back depends on the
 * provider and the module, not on this class.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.api.igc.service.IgcApi;
import com.pridetix.geocaching.intro.network.GeoClient;

public final class IgcApiFactory implements Factory<IgcApi> {
  private final IgcModule module;

  private final Provider<GeoClient> geoClientProvider;

  private IgcApiFactory(IgcModule module, Provider<GeoClient> geoClientProvider) {
    this.module = module;
    this.geoClientProvider = geoClientProvider;
  }

  @Override
  public IgcApi get() {
    return provideIgcApi(module, geoClientProvider.get());
  }

  public static IgcApiFactory create(IgcModule module, Provider<GeoClient> geoClientProvider) {
    return new IgcApiFactory(module, geoClientProvider);
  }

  /**
   * Static path for a caller that already holds a GeoClient; a null result from the module throws.
   */
  public static IgcApi provideIgcApi(IgcModule instance, GeoClient geoClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideIgcApi(geoClient));
  }
}
