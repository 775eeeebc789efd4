package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi;

/**
 * create() makes a new factory each time. get() calls createSettingsApi with a freshly resolved
 * GeoClient.
 */
public final class SettingsApiFactory implements d_2<SettingsApi> {
  private final ApiModule module;

  private final h_2<GeoClient> geoClientProvider;

  /**
   * Private, so instances are built only through create().
   */
  private SettingsApiFactory(ApiModule module, h_2<GeoClient> geoClientProvider) {
    this.module = module;
    this.geoClientProvider = geoClientProvider;
  }

  @Override
  public SettingsApi get() {
    return provideSettingsApi(module, geoClientProvider.get());
  }

  public static SettingsApiFactory create(ApiModule module, h_2<GeoClient> geoClientProvider) {
    return new SettingsApiFactory(module, geoClientProvider);
  }

  public static SettingsApi provideSettingsApi(ApiModule instance, GeoClient geoClient) {
    return g_2.d(instance.createSettingsApi(geoClient));
  }
}
