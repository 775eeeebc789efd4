package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.api.igc.service.IgcApi;
import com.pridetix.geocaching.intro.network.GeoClient;

/**
 * get() resolves a GeoClient and calls the module's provideIgcApi each time. This factory keeps no
 * IgcApi.
 */
public final class IgcApiFactory implements d_2<IgcApi> {
  private final IgcModule module;

  private final h_2<GeoClient> geoClientProvider;

  private IgcApiFactory(IgcModule module, h_2<GeoClient> geoClientProvider) {
    this.module = module;
    this.geoClientProvider = geoClientProvider;
  }

  @Override
  public IgcApi get() {
    return provideIgcApi(module, geoClientProvider.get());
  }

  public static IgcApiFactory create(IgcModule module, h_2<GeoClient> geoClientProvider) {
    return new IgcApiFactory(module, geoClientProvider);
  }

  public static IgcApi provideIgcApi(IgcModule instance, GeoClient geoClient) {
    return g_2.d(instance.provideIgcApi(geoClient));
  }
}
