/*
 * Produces a HidesApi for Dagger from a GeoClient. get fetches the client from its provider and
 * passes it, with the stored ApiModule, to the static provideHidesApi, which calls createHidesApi
 * on the module.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.user.hides.HidesApi;

public final class HidesApiFactory implements Factory<HidesApi> {
  private final ApiModule apiModule;

  private final Provider<GeoClient> clientProvider;

  private HidesApiFactory(ApiModule apiModule, Provider<GeoClient> clientProvider) {
    this.apiModule = apiModule;
    this.clientProvider = clientProvider;
  }

  public static HidesApiFactory create(ApiModule apiModule, Provider<GeoClient> clientProvider) {
    return new HidesApiFactory(apiModule, clientProvider);
  }

  public static HidesApi provideHidesApi(ApiModule instance, GeoClient client) {
    // A null HidesApi from the module throws a NullPointerException here, so consumers of HidesApi
    // never receive null.
    return Preconditions.checkNotNullFromProvides(instance.createHidesApi(client));
  }

  @Override
  public HidesApi get() {
    return provideHidesApi(apiModule, clientProvider.get());
  }
}
