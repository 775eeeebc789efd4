package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.push.DeviceRegistrationApi;

/**
 * Builds DeviceRegistrationApi through ApiModule.createDeviceRegistrationApi. The GeoClient it
 * wraps comes from the provider at get() time.
 */
public final class DeviceRegistrationApiFactory implements d_2<DeviceRegistrationApi> {
  private final ApiModule module;

  private final h_2<GeoClient> geoClientProvider;

  private DeviceRegistrationApiFactory(
      ApiModule module,
      h_2<GeoClient> geoClientProvider) {
    this.module = module;
    this.geoClientProvider = geoClientProvider;
  }

  public static DeviceRegistrationApiFactory create(
      ApiModule module,
      h_2<GeoClient> geoClientProvider) {
    return new DeviceRegistrationApiFactory(module, geoClientProvider);
  }

  /**
   * Takes the module explicitly, so it works without a factory instance.
   */
  public static DeviceRegistrationApi provideDeviceRegistrationApi(
      ApiModule instance,
      GeoClient geoClient) {
    return g_2.d(instance.createDeviceRegistrationApi(geoClient));
  }

  @Override
  public DeviceRegistrationApi get() {
    return provideDeviceRegistrationApi(module, geoClientProvider.get());
  }
}
