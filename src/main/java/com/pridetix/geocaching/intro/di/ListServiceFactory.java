/*
 * Dagger factory that creates the ListService by handing the RestAdapter from its provider to
 * NetworkModule.createListService.
 */
package com.pridetix.geocaching.intro.di;

import com.welviro.api.list.ListService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit.RestAdapter;

public final class ListServiceFactory implements Factory<ListService> {
  private final NetworkModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public ListServiceFactory(NetworkModule module, Provider<RestAdapter> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public ListService get() {
    // The RestAdapter is requested on every get(). A null service from the module is turned into a
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.createListService(restAdapterProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ListService> create(NetworkModule module, Provider<RestAdapter> restAdapterProvider) {
    return new ListServiceFactory(module, restAdapterProvider);
  }
}
