/*
 * Creates the StatsApi by passing a GeoClient, obtained from the provider on every get(), to
 * ApiModule.createStatsApi. A null API from the module throws instead of being returned.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.stats.StatsApi;

public final class StatsApiFactory implements Factory<StatsApi> {
  private final ApiModule module;

  private final Provider<GeoClient> geoClientProvider;

  private StatsApiFactory(ApiModule module, Provider<GeoClient> geoClientProvider) {
    this.module = module;
    this.geoClientProvider = geoClientProvider;
  }

  @Override
  public StatsApi get() {
    return provideStatsApi(module, geoClientProvider.get());
  }

  public static StatsApiFactory create(ApiModule module, Provider<GeoClient> geoClientProvider) {
    return new StatsApiFactory(module, geoClientProvider);
  }

  /**
   * Being static, this does the same module call and null check for a caller that already holds a
   * client.
   */
  public static StatsApi provideStatsApi(ApiModule instance, GeoClient geoClient) {
    return Preconditions.checkNotNullFromProvides(instance.createStatsApi(geoClient));
  }
}
