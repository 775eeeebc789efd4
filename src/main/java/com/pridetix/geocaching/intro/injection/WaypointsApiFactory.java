/*
 * Creates a WaypointsApi from a GeoClient via ApiModule.createWaypointsApi; get resolves the
 * client and calls the static provide. LegacyGeocacheRepoFactory takes this WaypointsApi as one of
 * its six inputs.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.waypoints.WaypointsApi;

public final class WaypointsApiFactory implements Factory<WaypointsApi> {
  private final ApiModule module;
  private final Provider<GeoClient> geoClient;

  private WaypointsApiFactory(ApiModule module, Provider<GeoClient> geoClient) {
    this.module = module;
    this.geoClient = geoClient;
  }

  public static WaypointsApiFactory create(ApiModule module, Provider<GeoClient> geoClient) {
    return new WaypointsApiFactory(module, geoClient);
  }

  public static WaypointsApi provide(ApiModule module, GeoClient geoClient) {
    return Preconditions.d(module.createWaypointsApi(geoClient));
  }

  @Override public WaypointsApi get() {
    // Each call resolves the GeoClient and asks the module again; no WaypointsApi is cached here.
    return provide(module, geoClient.get());
  }
}
