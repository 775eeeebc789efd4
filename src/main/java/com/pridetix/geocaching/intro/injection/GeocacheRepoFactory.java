/*
 * Supplies a GeocacheRepo assembled by AppModule.provideGeocacheRepo from a GeoDatabase and a
 * GeocacheApi. get resolves the database provider first and the API provider second, which matches
 * the parameter order of provideGeocacheRepo. The static method rejects a null repo.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.geocache.GeocacheRepo;
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi;

public final class GeocacheRepoFactory implements Factory<GeocacheRepo> {
  private final AppModule module;

  private final Provider<GeoDatabase> databaseProvider;

  private final Provider<GeocacheApi> apiProvider;

  private GeocacheRepoFactory(AppModule module,
      Provider<GeoDatabase> databaseProvider,
      Provider<GeocacheApi> apiProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public GeocacheRepo get() {
    return provideGeocacheRepo(module, databaseProvider.get(), apiProvider.get());
  }

  /**
   * Stores the providers without calling them, so building the factory does not create the
   * database or the API.
   */
  public static GeocacheRepoFactory create(AppModule module,
      Provider<GeoDatabase> databaseProvider, Provider<GeocacheApi> apiProvider) {
    return new GeocacheRepoFactory(module, databaseProvider, apiProvider);
  }

  public static GeocacheRepo provideGeocacheRepo(AppModule instance, GeoDatabase database,
      GeocacheApi api) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideGeocacheRepo(database, api));
  }
}
