package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.database.geocaches.GeocacheWriteDao;

/**
 * The class name is shorter than what it supplies: it returns GeocacheWriteDao, obtained from
 * provideCacheListDao.
 */
public final class GeocacheDaoFactory implements d_2<GeocacheWriteDao> {
  private final AppModule module;

  private final h_2<GeoDatabase> databaseProvider;

  private GeocacheDaoFactory(AppModule module, h_2<GeoDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public GeocacheWriteDao get() {
    return provide(module, databaseProvider.get());
  }

  public static GeocacheDaoFactory create(AppModule module, h_2<GeoDatabase> databaseProvider) {
    return new GeocacheDaoFactory(module, databaseProvider);
  }

  public static GeocacheWriteDao provide(AppModule instance, GeoDatabase database) {
    return g_2.d(instance.provideCacheListDao(database));
  }
}
