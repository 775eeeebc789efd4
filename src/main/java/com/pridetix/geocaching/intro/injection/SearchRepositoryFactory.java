/*
 * Supplies a SearchRepository assembled by AppModule.provideSearchRepository from five
 * dependencies: a GeoDatabase, a GeocacheApi, a GeocacheDatabaseHelper, a SearchApi and a
 * DraftRepository. create only stores the providers. Each get resolves all five, left to right in
 * that order, and passes them with the module to the static provideSearchRepository. That method
 * rejects a null result before it is handed out.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.database.GeocacheDatabaseHelper;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository;
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi;
import com.pridetix.geocaching.intro.network.api.search.SearchApi;
import com.pridetix.geocaching.intro.search.SearchRepository;

public final class SearchRepositoryFactory implements Factory<SearchRepository> {
  private final AppModule module;

  private final Provider<GeoDatabase> databaseProvider;

  private final Provider<GeocacheApi> geocacheApiProvider;

  /**
   * Named storeProvider; it yields the GeocacheDatabaseHelper, the third argument to the module
   * method, just as the field of the same name does in CacheDetailsFetcherFactory.
   */
  private final Provider<GeocacheDatabaseHelper> storeProvider;

  private final Provider<SearchApi> searchApiProvider;

  private final Provider<DraftRepository> draftRepositoryProvider;

  private SearchRepositoryFactory(AppModule module, Provider<GeoDatabase> databaseProvider,
      Provider<GeocacheApi> geocacheApiProvider, Provider<GeocacheDatabaseHelper> storeProvider,
      Provider<SearchApi> searchApiProvider,
      Provider<DraftRepository> draftRepositoryProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.geocacheApiProvider = geocacheApiProvider;
    this.storeProvider = storeProvider;
    this.searchApiProvider = searchApiProvider;
    this.draftRepositoryProvider = draftRepositoryProvider;
  }

  @Override
  public SearchRepository get() {
    // The argument order here must follow the parameters of provideSearchRepository: database,
    // geocache API, database helper, search API, then draft repository. Swapping two providers of
    // different types would not compile, but the order is still what ties each value to its
    // parameter.
    return provideSearchRepository(module, databaseProvider.get(), geocacheApiProvider.get(),
        storeProvider.get(), searchApiProvider.get(), draftRepositoryProvider.get());
  }

  public static SearchRepositoryFactory create(AppModule module,
      Provider<GeoDatabase> databaseProvider, Provider<GeocacheApi> geocacheApiProvider,
      Provider<GeocacheDatabaseHelper> storeProvider, Provider<SearchApi> searchApiProvider,
      Provider<DraftRepository> draftRepositoryProvider) {
    return new SearchRepositoryFactory(module, databaseProvider, geocacheApiProvider, storeProvider,
        searchApiProvider, draftRepositoryProvider);
  }

  public static SearchRepository provideSearchRepository(AppModule instance, GeoDatabase database,
      GeocacheApi api, GeocacheDatabaseHelper store, SearchApi searchApi,
      DraftRepository draftRepository) {
    // A null repository from the module becomes a NullPointerException through
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchRepository(database, api, store, searchApi, draftRepository));
  }
}
