package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.oauth.OAuthApi;

/**
 * Supplies OAuthApi, which ApiModule.createOAuthApi creates from a GeoClient.
 */
public final class OAuthApiFactory implements d_2<OAuthApi> {
  private final ApiModule module;

  private final h_2<GeoClient> clientProvider;

  private OAuthApiFactory(ApiModule module, h_2<GeoClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public OAuthApi get() {
    // The GeoClient is fetched on each get rather than at construction.
    return provideOAuthApi(module, clientProvider.get());
  }

  public static OAuthApiFactory create(ApiModule module, h_2<GeoClient> clientProvider) {
    return new OAuthApiFactory(module, clientProvider);
  }

  /**
   * Static form for callers that already hold a GeoClient.
   */
  public static OAuthApi provideOAuthApi(ApiModule instance, GeoClient client) {
    return g_2.d(instance.createOAuthApi(client));
  }
}
