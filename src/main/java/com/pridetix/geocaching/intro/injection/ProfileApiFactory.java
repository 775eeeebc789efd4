/*
 * Produces a ProfileApi for Dagger from a GeoClient. get takes the client from its provider and
 * passes it, with the stored AppModule, to the static provideProfileApi, which calls the module's
 * provideProfileApi.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi;

public final class ProfileApiFactory implements Factory<ProfileApi> {
  private final AppModule appModule;

  private final Provider<GeoClient> clientProvider;

  private ProfileApiFactory(AppModule appModule, Provider<GeoClient> clientProvider) {
    this.appModule = appModule;
    this.clientProvider = clientProvider;
  }

  public static ProfileApiFactory create(AppModule appModule, Provider<GeoClient> clientProvider) {
    return new ProfileApiFactory(appModule, clientProvider);
  }

  public static ProfileApi provideProfileApi(AppModule instance, GeoClient client) {
    // A null ProfileApi from the module becomes a NullPointerException here, never an injected
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideProfileApi(client));
  }

  @Override
  public ProfileApi get() {
    return provideProfileApi(appModule, clientProvider.get());
  }
}
