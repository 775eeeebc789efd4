/*
 * Yields a MapTileCache for Dagger by giving the GeocacheDatabase from localStoreProvider to
 * AppModule.provideWaypointDao. The returned object is therefore derived from whichever database
 * instance the provider returns at call time.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.MapTileCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapRepositoryFactory implements Factory<MapTileCache> {
  private final AppModule module;

  /**
   * Looked up on each get() call and never held as a GeocacheDatabase field.
   */
  private final Provider<GeocacheDatabase> localStoreProvider;

  public MapRepositoryFactory(
      AppModule module,
      Provider<GeocacheDatabase> localStoreProvider) {
    this.module = module;
    this.localStoreProvider = localStoreProvider;
  }

  public static Factory<MapTileCache> create(
      AppModule module,
      Provider<GeocacheDatabase> localStoreProvider) {
    return new MapRepositoryFactory(module, localStoreProvider);
  }

  @Override
  public MapTileCache get() {
    MapTileCache tileCache = module.provideWaypointDao(localStoreProvider.get());
      // A null result stops injection with a NullPointerException.
      Preconditions.checkNotNull(tileCache, "Cannot return null from a non-@Nullable @Provides method");
      return tileCache;
  }
}
