/*
 * Creates a UtilitiesApi from a GeoClient through ApiModule.createUtilitiesApi; get resolves the
 * client and delegates to the static provide.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.utilities.UtilitiesApi;

public final class UtilitiesApiFactory implements Factory<UtilitiesApi> {
  private final ApiModule module;
  private final Provider<GeoClient> geoClient;

  private UtilitiesApiFactory(ApiModule module, Provider<GeoClient> geoClient) {
    this.module = module;
    this.geoClient = geoClient;
  }

  /**
   * Static, so no factory instance is needed: callers that hold a module and a client can build
   * the API directly.
   */
  public static UtilitiesApi provide(ApiModule module, GeoClient geoClient) {
    return Preconditions.d(module.createUtilitiesApi(geoClient));
  }

  @Override public UtilitiesApi get() {
    return provide(module, geoClient.get());
  }
}
