package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.user.hides.HidesApi;

/**
 * Builds HidesApi via ApiModule.createHidesApi from a GeoClient. OtherHidesRepoFactory takes a
 * HidesApi as its last argument.
 */
public final class HidesApiFactory implements d_2<HidesApi> {
  private final ApiModule apiModule;

  private final h_2<GeoClient> clientProvider;

  private HidesApiFactory(ApiModule apiModule, h_2<GeoClient> clientProvider) {
    this.apiModule = apiModule;
    this.clientProvider = clientProvider;
  }

  public static HidesApiFactory create(ApiModule apiModule, h_2<GeoClient> clientProvider) {
    return new HidesApiFactory(apiModule, clientProvider);
  }

  public static HidesApi provideHidesApi(ApiModule instance, GeoClient client) {
    return g_2.d(instance.createHidesApi(client));
  }

  @Override
  public HidesApi get() {
    // The client is fetched on every call.
    return provideHidesApi(apiModule, clientProvider.get());
  }
}
