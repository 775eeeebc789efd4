/*
 * Supplies a SearchApi by passing a GeoClient from clientProvider to ApiModule.createSearchApi.
 * create builds the factory, and get resolves the client and delegates to the static
 * provideSearchApi.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.search.SearchApi;

public final class SearchApiFactory implements Factory<SearchApi> {
  private final ApiModule module;

  private final Provider<GeoClient> clientProvider;

  private SearchApiFactory(ApiModule module, Provider<GeoClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public SearchApi get() {
    // The client is fetched again on every call and nothing is cached here, so each get() reaches
    // createSearchApi anew.
    return provideSearchApi(module, clientProvider.get());
  }

  public static SearchApiFactory create(ApiModule module, Provider<GeoClient> clientProvider) {
    return new SearchApiFactory(module, clientProvider);
  }

  public static SearchApi provideSearchApi(ApiModule instance, GeoClient client) {
    // A null from createSearchApi becomes a NullPointerException instead of a null binding.
    return Preconditions.checkNotNullFromProvides(instance.createSearchApi(client));
  }
}
