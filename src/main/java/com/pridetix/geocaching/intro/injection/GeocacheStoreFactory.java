/*
 * Supplies a GeocacheByCodeDao from a GeoDatabase by calling AppModule.provideLogLastUpdatedDao;
 * get resolves the database provider and passes the result to the static provide.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.database.geocaches.GeocacheByCodeDao;

public final class GeocacheStoreFactory implements Factory<GeocacheByCodeDao> {
  private final AppModule module;
  private final Provider<GeoDatabase> database;

  private GeocacheStoreFactory(AppModule module, Provider<GeoDatabase> database) {
    this.module = module;
    this.database = database;
  }

  public static GeocacheStoreFactory create(AppModule module,
      Provider<GeoDatabase> database) {
    return new GeocacheStoreFactory(module, database);
  }

  public static GeocacheByCodeDao provide(AppModule module, GeoDatabase database) {
    // The DAO type is fixed by this method's signature, so provideLogLastUpdatedDao must keep
    // returning a GeocacheByCodeDao for this factory to compile.
    return Preconditions.d(module.provideLogLastUpdatedDao(database));
  }

  @Override public GeocacheByCodeDao get() {
    return provide(module, database.get());
  }
}
