package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.geocache.GeocacheRepo;
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi;

/**
 * Supplies a GeocacheRepo that AppModule builds from the database and the geocache API.
 */
public final class GeocacheRepoFactory implements d_2<GeocacheRepo> {
  private final AppModule module;

  private final h_2<GeoDatabase> databaseProvider;

  private final h_2<GeocacheApi> apiProvider;

  private GeocacheRepoFactory(AppModule module,
      h_2<GeoDatabase> databaseProvider,
      h_2<GeocacheApi> apiProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public GeocacheRepo get() {
    // Both providers are read on every call, database first, so nothing is resolved when the
    // factory is created.
    return provideGeocacheRepo(module, databaseProvider.get(), apiProvider.get());
  }

  public static GeocacheRepoFactory create(AppModule module,
      h_2<GeoDatabase> databaseProvider, h_2<GeocacheApi> apiProvider) {
    return new GeocacheRepoFactory(module, databaseProvider, apiProvider);
  }

  /**
   * Static form for callers that already hold both dependencies.
   */
  public static GeocacheRepo provideGeocacheRepo(AppModule instance, GeoDatabase database,
      GeocacheApi api) {
    return g_2.d(instance.provideGeocacheRepo(database, api));
  }
}
