/*
 * Produces a ListFetcher from a GeocacheDatabaseHelper and a ListService by calling
 * AppModule.provideListRepo. get pulls both from their providers, the database helper first, and
 * then delegates to the static provide.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.database.GeocacheDatabaseHelper;

import com.welviro.api.list.ListService;

import com.pridetix.geocaching.intro.model.ListFetcher;

public final class ListRepoFactory implements Factory<ListFetcher> {
  private final AppModule module;
  private final Provider<GeocacheDatabaseHelper> session;
  /**
   * Source of the ListService, which is handed unchanged to the module method.
   */
  private final Provider<ListService> listService;

  private ListRepoFactory(AppModule module, Provider<GeocacheDatabaseHelper> session,
      Provider<ListService> listService) {
    this.module = module;
    this.session = session;
    this.listService = listService;
  }

  public static ListRepoFactory create(AppModule module,
      Provider<GeocacheDatabaseHelper> session, Provider<ListService> listService) {
    return new ListRepoFactory(module, session, listService);
  }

  public static ListFetcher provide(AppModule module, GeocacheDatabaseHelper session,
      ListService listService) {
    return Preconditions.d(module.provideListRepo(session, listService));
  }

  @Override public ListFetcher get() {
    // Both dependencies are fetched again on each call, so whether the ListFetcher shares them
    // with other objects depends on how their providers are scoped.
    return provide(module, session.get(), listService.get());
  }
}
