/*
 * Supplies a CacheDetailsFetcher built by AppModule.provideCacheDetailsFetcher from a
 * GeocacheDatabaseHelper and a LegacyGeocacheRepo. On every call, get fetches the database helper
 * and then the repo from their providers, and delegates to the static provideCacheDetailsFetcher.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.database.GeocacheDatabaseHelper;

import com.pridetix.geocaching.intro.model.CacheDetailsFetcher;
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo;

public final class CacheDetailsFetcherFactory implements Factory<CacheDetailsFetcher> {
  private final AppModule module;

  /**
   * The field named store holds the GeocacheDatabaseHelper provider, whose value is passed first
   * to the module method.
   */
  private final Provider<GeocacheDatabaseHelper> storeProvider;

  private final Provider<LegacyGeocacheRepo> repoProvider;

  private CacheDetailsFetcherFactory(AppModule module,
      Provider<GeocacheDatabaseHelper> storeProvider, Provider<LegacyGeocacheRepo> repoProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public CacheDetailsFetcher get() {
    return provideCacheDetailsFetcher(module, storeProvider.get(), repoProvider.get());
  }

  public static CacheDetailsFetcherFactory create(AppModule module,
      Provider<GeocacheDatabaseHelper> storeProvider, Provider<LegacyGeocacheRepo> repoProvider) {
    return new CacheDetailsFetcherFactory(module, storeProvider, repoProvider);
  }

  public static CacheDetailsFetcher provideCacheDetailsFetcher(AppModule instance,
      GeocacheDatabaseHelper store, LegacyGeocacheRepo repo) {
    // The module method's result goes through checkNotNullFromProvides, so a null fetcher surfaces
    // as a NullPointerException at injection time rather than later, when the fetcher is used.
    return Preconditions.checkNotNullFromProvides(instance.provideCacheDetailsFetcher(store, repo));
  }
}
