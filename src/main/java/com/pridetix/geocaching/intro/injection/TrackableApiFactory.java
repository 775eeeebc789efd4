/*
 * Creates a TrackableApi from a GeoClient through ApiModule.createTrackableApi; get resolves the
 * client and delegates to the static provide. TrackableRepoFactory takes this TrackableApi as one
 * of its inputs.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.pridetix.geocaching.intro.api.service.TrackableApi;
import com.pridetix.geocaching.intro.network.GeoClient;

public final class TrackableApiFactory implements Factory<TrackableApi> {
  private final ApiModule apiModule;
  /**
   * Resolved on every call, so this factory and the other ones taking a GeoClient share one client
   * only if this provider returns a shared instance.
   */
  private final Provider<GeoClient> geoClient;

  private TrackableApiFactory(ApiModule apiModule, Provider<GeoClient> geoClient) {
    this.apiModule = apiModule;
    this.geoClient = geoClient;
  }

  public static TrackableApiFactory create(ApiModule apiModule, Provider<GeoClient> geoClient) {
    return new TrackableApiFactory(apiModule, geoClient);
  }

  public static TrackableApi provide(ApiModule apiModule, GeoClient geoClient) {
    return Preconditions.d(apiModule.createTrackableApi(geoClient));
  }

  @Override public TrackableApi get() {
    return provide(apiModule, geoClient.get());
  }
}
