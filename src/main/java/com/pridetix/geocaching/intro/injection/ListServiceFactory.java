/*
 * Supplies a ListService built by ApiModule.createListService from a Retrofit RestAdapter. get
 * looks up the adapter on each call and forwards it, with the stored module, to the static
 * provideListService.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.welviro.api.list.ListService;

import retrofit.RestAdapter;

public final class ListServiceFactory implements Factory<ListService> {
  private final ApiModule apiModule;

  private final Provider<RestAdapter> adapterProvider;

  private ListServiceFactory(ApiModule apiModule, Provider<RestAdapter> adapterProvider) {
    this.apiModule = apiModule;
    this.adapterProvider = adapterProvider;
  }

  public static ListServiceFactory create(ApiModule apiModule,
      Provider<RestAdapter> adapterProvider) {
    return new ListServiceFactory(apiModule, adapterProvider);
  }

  public static ListService provideListService(ApiModule instance, RestAdapter restAdapter) {
    // A null ListService never leaves this method, because checkNotNullFromProvides throws a
    // NullPointerException first.
    return Preconditions.checkNotNullFromProvides(instance.createListService(restAdapter));
  }

  @Override
  public ListService get() {
    return provideListService(apiModule, adapterProvider.get());
  }
}
