package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogDao;

/**
 * Supplies GeocacheLogDao taken from the GeoDatabase. The database provider is read on every
 * get().
 */
public final class GeocacheLogDaoFactory implements d_2<GeocacheLogDao> {
  private final AppModule module;

  private final h_2<GeoDatabase> databaseProvider;

  private GeocacheLogDaoFactory(AppModule module, h_2<GeoDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public GeocacheLogDao get() {
    return provide(module, databaseProvider.get());
  }

  public static GeocacheLogDaoFactory create(
      AppModule module, h_2<GeoDatabase> databaseProvider) {
    return new GeocacheLogDaoFactory(module, databaseProvider);
  }

  /**
   * Static form for callers that already hold a GeoDatabase instance.
   */
  public static GeocacheLogDao provide(AppModule instance, GeoDatabase database) {
    return g_2.d(instance.provideGeocacheLogDao(database));
  }
}
