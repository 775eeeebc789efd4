/*
 * Exposes the GeocacheWriteDao that AppModule.provideCacheListDao derives from the GeoDatabase.
 * The database comes from a provider resolved anew on every get().
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.database.geocaches.GeocacheWriteDao;

public final class GeocacheDaoFactory implements Factory<GeocacheWriteDao> {
  private final AppModule module;

  private final Provider<GeoDatabase> databaseProvider;

  private GeocacheDaoFactory(AppModule module, Provider<GeoDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public GeocacheWriteDao get() {
    // The DAO depends only on the database, so its lifetime follows whatever GeoDatabase instance
    // the provider returns.
    return provide(module, databaseProvider.get());
  }

  public static GeocacheDaoFactory create(AppModule module, Provider<GeoDatabase> databaseProvider) {
    return new GeocacheDaoFactory(module, databaseProvider);
  }

  public static GeocacheWriteDao provide(AppModule instance, GeoDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideCacheListDao(database));
  }
}
