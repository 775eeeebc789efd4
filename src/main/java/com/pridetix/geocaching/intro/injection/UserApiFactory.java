/*
 * Creates a UserApi from a GeoClient via ApiModule.createUserApi; get resolves the client provider
 * and passes it to the static provide.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.user.UserApi;

public final class UserApiFactory implements Factory<UserApi> {
  private final ApiModule module;
  private final Provider<GeoClient> geoClient;

  private UserApiFactory(ApiModule module, Provider<GeoClient> geoClient) {
    this.module = module;
    this.geoClient = geoClient;
  }

  public static UserApiFactory create(ApiModule module, Provider<GeoClient> geoClient) {
    return new UserApiFactory(module, geoClient);
  }

  public static UserApi provide(ApiModule module, GeoClient geoClient) {
    return Preconditions.d(module.createUserApi(geoClient));
  }

  @Override public UserApi get() {
    // The GeoClient is resolved before createUserApi runs, and each call asks the module for a
    // UserApi again.
    return provide(module, geoClient.get());
  }
}
