package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.stats.StatsApi;

/**
 * get() resolves a GeoClient and calls createStatsApi each time. This factory keeps no StatsApi.
 */
public final class StatsApiFactory implements d_2<StatsApi> {
  private final ApiModule module;

  private final h_2<GeoClient> geoClientProvider;

  private StatsApiFactory(ApiModule module, h_2<GeoClient> geoClientProvider) {
    this.module = module;
    this.geoClientProvider = geoClientProvider;
  }

  @Override
  public StatsApi get() {
    return provideStatsApi(module, geoClientProvider.get());
  }

  public static StatsApiFactory create(ApiModule module, h_2<GeoClient> geoClientProvider) {
    return new StatsApiFactory(module, geoClientProvider);
  }

  public static StatsApi provideStatsApi(ApiModule instance, GeoClient geoClient) {
    return g_2.d(instance.createStatsApi(geoClient));
  }
}
