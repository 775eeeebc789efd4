/*
 * Dagger factory that builds a ListInfoFetcher by passing a GeocacheDatabase and a ListService to
 * AppModule.provideListSyncer.
 */
package com.pridetix.geocaching.intro.di;

import com.welviro.api.list.ListService;
import com.pridetix.geocaching.intro.fetch.ListInfoFetcher;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ListRepositoryFactory implements Factory<ListInfoFetcher> {
  private final AppModule module;
  /**
   * Supplies the GeocacheDatabase, which goes in as the first argument of provideListSyncer.
   */
  private final Provider<GeocacheDatabase> sessionProvider;
  private final Provider<ListService> listServiceProvider;

  public ListRepositoryFactory(AppModule module, Provider<GeocacheDatabase> sessionProvider, Provider<ListService> listServiceProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.listServiceProvider = listServiceProvider;
  }

  @Override
  public ListInfoFetcher get() {
    // The database and then the service are resolved on each call, in that order. A null fetcher
    // is rejected with NullPointerException rather than injected.
    return Preconditions.checkNotNull(
        module.provideListSyncer(sessionProvider.get(), listServiceProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wires the module and both providers into a new factory without resolving either provider yet.
   */
  public static Factory<ListInfoFetcher> create(AppModule module, Provider<GeocacheDatabase> sessionProvider, Provider<ListService> listServiceProvider) {
    return new ListRepositoryFactory(module, sessionProvider, listServiceProvider);
  }
}
