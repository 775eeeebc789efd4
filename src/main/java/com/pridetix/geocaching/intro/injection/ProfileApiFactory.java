package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi;

/**
 * Builds ProfileApi from AppModule, not ApiModule, using a GeoClient from clientProvider.
 */
public final class ProfileApiFactory implements d_2<ProfileApi> {
  private final AppModule appModule;

  private final h_2<GeoClient> clientProvider;

  private ProfileApiFactory(AppModule appModule, h_2<GeoClient> clientProvider) {
    this.appModule = appModule;
    this.clientProvider = clientProvider;
  }

  public static ProfileApiFactory create(AppModule appModule, h_2<GeoClient> clientProvider) {
    return new ProfileApiFactory(appModule, clientProvider);
  }

  public static ProfileApi provideProfileApi(AppModule instance, GeoClient client) {
    return g_2.d(instance.provideProfileApi(client));
  }

  @Override
  public ProfileApi get() {
    // The client is fetched on each call, so each get() passes whichever GeoClient the provider
    // returns then.
    return provideProfileApi(appModule, clientProvider.get());
  }
}
