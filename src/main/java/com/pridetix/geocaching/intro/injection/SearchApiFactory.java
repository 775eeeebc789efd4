package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.search.SearchApi;

/**
 * Each get call asks clientProvider for the GeoClient again and builds the SearchApi through
 * ApiModule.createSearchApi.
 */
public final class SearchApiFactory implements d_2<SearchApi> {
  private final ApiModule module;

  private final h_2<GeoClient> clientProvider;

  private SearchApiFactory(ApiModule module, h_2<GeoClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public SearchApi get() {
    return provideSearchApi(module, clientProvider.get());
  }

  public static SearchApiFactory create(ApiModule module, h_2<GeoClient> clientProvider) {
    return new SearchApiFactory(module, clientProvider);
  }

  /**
   * Static, so it works without a factory instance when a GeoClient is at hand.
   */
  public static SearchApi provideSearchApi(ApiModule instance, GeoClient client) {
    return g_2.d(instance.createSearchApi(client));
  }
}
