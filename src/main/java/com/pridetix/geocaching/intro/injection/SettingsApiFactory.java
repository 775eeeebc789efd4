/*
 * Creates the SettingsApi by giving a GeoClient, requested anew on each get(), to
 * ApiModule.createSettingsApi. The result must be non-null, or the static provideSettingsApi
 * throws.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi;

public final class SettingsApiFactory implements Factory<SettingsApi> {
  private final ApiModule module;

  private final Provider<GeoClient> geoClientProvider;

  private SettingsApiFactory(ApiModule module, Provider<GeoClient> geoClientProvider) {
    this.module = module;
    this.geoClientProvider = geoClientProvider;
  }

  @Override
  public SettingsApi get() {
    return provideSettingsApi(module, geoClientProvider.get());
  }

  public static SettingsApiFactory create(ApiModule module, Provider<GeoClient> geoClientProvider) {
    return new SettingsApiFactory(module, geoClientProvider);
  }

  /**
   * A caller that already holds a client can use this directly; it performs the same module call
   * and null check as get().
   */
  public static SettingsApi provideSettingsApi(ApiModule instance, GeoClient geoClient) {
    return Preconditions.checkNotNullFromProvides(instance.createSettingsApi(geoClient));
  }
}
