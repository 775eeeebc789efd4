package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.database.GeocacheDatabaseHelper;

import com.pridetix.geocaching.intro.model.CacheDetailsFetcher;
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo;

/**
 * Supplies CacheDetailsFetcher, which AppModule builds from GeocacheDatabaseHelper and
 * LegacyGeocacheRepo.
 */
public final class CacheDetailsFetcherFactory implements d_2<CacheDetailsFetcher> {
  private final AppModule module;

  private final h_2<GeocacheDatabaseHelper> storeProvider;

  private final h_2<LegacyGeocacheRepo> repoProvider;

  private CacheDetailsFetcherFactory(AppModule module,
      h_2<GeocacheDatabaseHelper> storeProvider, h_2<LegacyGeocacheRepo> repoProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public CacheDetailsFetcher get() {
    // The helper is obtained before the repo. If the first provider throws, the second is never
    // read.
    return provideCacheDetailsFetcher(module, storeProvider.get(), repoProvider.get());
  }

  public static CacheDetailsFetcherFactory create(AppModule module,
      h_2<GeocacheDatabaseHelper> storeProvider, h_2<LegacyGeocacheRepo> repoProvider) {
    return new CacheDetailsFetcherFactory(module, storeProvider, repoProvider);
  }

  /**
   * Parameter order is store then repo, matching AppModule.provideCacheDetailsFetcher.
   */
  public static CacheDetailsFetcher provideCacheDetailsFetcher(AppModule instance,
      GeocacheDatabaseHelper store, LegacyGeocacheRepo repo) {
    return g_2.d(instance.provideCacheDetailsFetcher(store, repo));
  }
}
