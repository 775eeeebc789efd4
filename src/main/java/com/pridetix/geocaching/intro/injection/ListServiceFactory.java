package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.welviro.api.list.ListService;

import retrofit.RestAdapter;

/**
 * Builds ListService via ApiModule.createListService from a RestAdapter, as GeocacheServiceFactory
 * does for GeocacheService.
 */
public final class ListServiceFactory implements d_2<ListService> {
  private final ApiModule apiModule;

  private final h_2<RestAdapter> adapterProvider;

  private ListServiceFactory(ApiModule apiModule, h_2<RestAdapter> adapterProvider) {
    this.apiModule = apiModule;
    this.adapterProvider = adapterProvider;
  }

  public static ListServiceFactory create(ApiModule apiModule,
      h_2<RestAdapter> adapterProvider) {
    return new ListServiceFactory(apiModule, adapterProvider);
  }

  public static ListService provideListService(ApiModule instance, RestAdapter restAdapter) {
    return g_2.d(instance.createListService(restAdapter));
  }

  @Override
  public ListService get() {
    // The adapter is fetched on every get(), and nothing is cached here.
    return provideListService(apiModule, adapterProvider.get());
  }
}
