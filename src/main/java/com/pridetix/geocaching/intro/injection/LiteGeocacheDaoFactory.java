/*
 * Supplies a LiteGeocacheDao from a GeoDatabase through AppModule.provideLiteGeocacheDao; get
 * resolves the database provider and passes the result to the static provide.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheDao;

public final class LiteGeocacheDaoFactory implements Factory<LiteGeocacheDao> {
  private final AppModule module;
  /**
   * Requested only inside get, so no GeoDatabase is asked for when this factory is created.
   */
  private final Provider<GeoDatabase> database;

  private LiteGeocacheDaoFactory(AppModule module, Provider<GeoDatabase> database) {
    this.module = module;
    this.database = database;
  }

  public static LiteGeocacheDaoFactory create(AppModule module, Provider<GeoDatabase> database) {
    return new LiteGeocacheDaoFactory(module, database);
  }

  public static LiteGeocacheDao provide(AppModule module, GeoDatabase database) {
    return Preconditions.d(module.provideLiteGeocacheDao(database));
  }

  @Override public LiteGeocacheDao get() {
    return provide(module, database.get());
  }
}
