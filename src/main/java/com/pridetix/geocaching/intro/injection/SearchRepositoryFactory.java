package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.database.GeocacheDatabaseHelper;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository;
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi;
import com.pridetix.geocaching.intro.network.api.search.SearchApi;
import com.pridetix.geocaching.intro.search.SearchRepository;

/**
 * Supplies SearchRepository, which AppModule assembles from GeoDatabase, GeocacheApi,
 * GeocacheDatabaseHelper, SearchApi and DraftRepository.
 */
public final class SearchRepositoryFactory implements d_2<SearchRepository> {
  private final AppModule module;

  private final h_2<GeoDatabase> databaseProvider;

  private final h_2<GeocacheApi> geocacheApiProvider;

  private final h_2<GeocacheDatabaseHelper> storeProvider;

  private final h_2<SearchApi> searchApiProvider;

  private final h_2<DraftRepository> draftRepositoryProvider;

  private SearchRepositoryFactory(AppModule module, h_2<GeoDatabase> databaseProvider,
      h_2<GeocacheApi> geocacheApiProvider, h_2<GeocacheDatabaseHelper> storeProvider,
      h_2<SearchApi> searchApiProvider,
      h_2<DraftRepository> draftRepositoryProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.geocacheApiProvider = geocacheApiProvider;
    this.storeProvider = storeProvider;
    this.searchApiProvider = searchApiProvider;
    this.draftRepositoryProvider = draftRepositoryProvider;
  }

  @Override
  public SearchRepository get() {
    // All five providers are read on every call, in declaration order. If one throws, the later
    // ones are not read and no repository is built.
    return provideSearchRepository(module, databaseProvider.get(), geocacheApiProvider.get(),
        storeProvider.get(), searchApiProvider.get(), draftRepositoryProvider.get());
  }

  public static SearchRepositoryFactory create(AppModule module,
      h_2<GeoDatabase> databaseProvider, h_2<GeocacheApi> geocacheApiProvider,
      h_2<GeocacheDatabaseHelper> storeProvider, h_2<SearchApi> searchApiProvider,
      h_2<DraftRepository> draftRepositoryProvider) {
    return new SearchRepositoryFactory(module, databaseProvider, geocacheApiProvider, storeProvider,
        searchApiProvider, draftRepositoryProvider);
  }

  /**
   * Parameter order mirrors AppModule.provideSearchRepository. The GeoDatabase and the
   * GeocacheDatabaseHelper are distinct inputs, so keep each in its own position.
   */
  public static SearchRepository provideSearchRepository(AppModule instance, GeoDatabase database,
      GeocacheApi api, GeocacheDatabaseHelper store, SearchApi searchApi,
      DraftRepository draftRepository) {
    return g_2.d(instance.provideSearchRepository(database, api, store, searchApi, draftRepository));
  }
}
