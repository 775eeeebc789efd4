/*
 * Supplies an OAuthApi built by ApiModule.createOAuthApi from a GeoClient, which is taken from
 * clientProvider each time get runs.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.oauth.OAuthApi;

public final class OAuthApiFactory implements Factory<OAuthApi> {
  private final ApiModule module;

  private final Provider<GeoClient> clientProvider;

  /**
   * Private; create is the only way to build the factory.
   */
  private OAuthApiFactory(ApiModule module, Provider<GeoClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public OAuthApi get() {
    return provideOAuthApi(module, clientProvider.get());
  }

  public static OAuthApiFactory create(ApiModule module, Provider<GeoClient> clientProvider) {
    return new OAuthApiFactory(module, clientProvider);
  }

  public static OAuthApi provideOAuthApi(ApiModule instance, GeoClient client) {
    // Static, so a caller with a resolved GeoClient can skip the factory; a null OAuthApi from the
    // module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createOAuthApi(client));
  }
}
