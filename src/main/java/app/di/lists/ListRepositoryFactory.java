/*
 * Builds a ListRepository from five providers, one for each constructor argument. create() is the
 * only way to make the factory, because the constructor is private, and it stores the providers
 * without calling them. Each get() asks every provider for a value and passes the values to
 * newInstance, which calls the ListRepository constructor. Every get() therefore yields a new
 * repository built from whatever the providers return at that moment.
 */
package app.di.lists;

import app.inject.Factory;
import app.inject.Provider;

import app.database.GeocacheDatabaseHelper;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogDao;
import com.pridetix.geocaching.intro.database.repo.CodeEntryStore;
import com.pridetix.geocaching.intro.network.api.lists.ListRepository;
import com.pridetix.geocaching.intro.network.api.lists.ListsApi;

public final class ListRepositoryFactory implements Factory<ListRepository> {
  private final Provider<ListsApi> listsApiProvider;
  private final Provider<GeocacheDatabaseHelper> draftFilterProvider;
  private final Provider<GeoApplication> applicationProvider;
  private final Provider<GeocacheLogDao> logDaoProvider;
  private final Provider<CodeEntryStore> repoProvider;

  private ListRepositoryFactory(Provider<ListsApi> listsApiProvider,
      Provider<GeocacheDatabaseHelper> draftFilterProvider,
      Provider<GeoApplication> applicationProvider, Provider<GeocacheLogDao> logDaoProvider,
      Provider<CodeEntryStore> repoProvider) {
    this.listsApiProvider = listsApiProvider;
    this.draftFilterProvider = draftFilterProvider;
    this.applicationProvider = applicationProvider;
    this.logDaoProvider = logDaoProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public ListRepository get() {
    // The values are passed in field order: ListsApi, GeocacheDatabaseHelper, GeoApplication,
    // GeocacheLogDao, then CodeEntryStore, which matches the order of newInstance's parameters.
    return newInstance(listsApiProvider.get(), draftFilterProvider.get(), applicationProvider.get(), logDaoProvider.get(), repoProvider.get());
  }

  public static ListRepositoryFactory create(Provider<ListsApi> listsApiProvider,
      Provider<GeocacheDatabaseHelper> draftFilterProvider,
      Provider<GeoApplication> applicationProvider, Provider<GeocacheLogDao> logDaoProvider,
      Provider<CodeEntryStore> repoProvider) {
    return new ListRepositoryFactory(listsApiProvider, draftFilterProvider, applicationProvider, logDaoProvider, repoProvider);
  }

  /**
   * Static, so code that already holds the five dependencies can construct the repository
   * directly; the CodeEntryStore arrives as vectorMapTileMetaDao.
   */
  public static ListRepository newInstance(ListsApi listsApi,
      GeocacheDatabaseHelper draftFilter, GeoApplication application, GeocacheLogDao logDao,
      CodeEntryStore vectorMapTileMetaDao) {
    return new ListRepository(listsApi, draftFilter, application, logDao, vectorMapTileMetaDao);
  }
}
