package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.user.finds.FindsApi;

/**
 * Builds FindsApi through ApiModule.createFindsApi from a GeoClient. The GeoClient is requested
 * from its provider each time get() runs, not just once.
 */
public final class FindsApiFactory implements d_2<FindsApi> {
  private final ApiModule module;

  private final h_2<GeoClient> geoClientProvider;

  private FindsApiFactory(
      ApiModule module,
      h_2<GeoClient> geoClientProvider) {
    this.module = module;
    this.geoClientProvider = geoClientProvider;
  }

  public static FindsApiFactory create(
      ApiModule module,
      h_2<GeoClient> geoClientProvider) {
    return new FindsApiFactory(module, geoClientProvider);
  }

  public static FindsApi provideFindsApi(
      ApiModule instance,
      GeoClient geoClient) {
    return g_2.d(instance.createFindsApi(geoClient));
  }

  @Override
  public FindsApi get() {
    return provideFindsApi(module, geoClientProvider.get());
  }
}
