/*
 * Creates the DeviceRegistrationApi by giving the ApiModule a GeoClient, which get pulls from its
 * provider on every call before invoking createDeviceRegistrationApi.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.push.DeviceRegistrationApi;

public final class DeviceRegistrationApiFactory implements Factory<DeviceRegistrationApi> {
  private final ApiModule module;

  private final Provider<GeoClient> geoClientProvider;

  private DeviceRegistrationApiFactory(
      ApiModule module,
      Provider<GeoClient> geoClientProvider) {
    this.module = module;
    this.geoClientProvider = geoClientProvider;
  }

  public static DeviceRegistrationApiFactory create(
      ApiModule module,
      Provider<GeoClient> geoClientProvider) {
    return new DeviceRegistrationApiFactory(module, geoClientProvider);
  }

  /**
   * Usable without a factory instance when a GeoClient is already at hand; a null API from the
   * module ends in NullPointerException.
   */
  public static DeviceRegistrationApi provideDeviceRegistrationApi(
      ApiModule instance,
      GeoClient geoClient) {
    return Preconditions.checkNotNullFromProvides(instance.createDeviceRegistrationApi(geoClient));
  }

  @Override
  public DeviceRegistrationApi get() {
    // No caching happens here, so repeated gets call the module again.
    return provideDeviceRegistrationApi(module, geoClientProvider.get());
  }
}
