/*
 * Exposes the GeocacheLogDao that AppModule.provideGeocacheLogDao obtains from the GeoDatabase.
 * The database provider is queried on each get() and nothing is cached here.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogDao;

public final class GeocacheLogDaoFactory implements Factory<GeocacheLogDao> {
  private final AppModule module;

  private final Provider<GeoDatabase> databaseProvider;

  private GeocacheLogDaoFactory(AppModule module, Provider<GeoDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public GeocacheLogDao get() {
    return provide(module, databaseProvider.get());
  }

  public static GeocacheLogDaoFactory create(
      AppModule module, Provider<GeoDatabase> databaseProvider) {
    return new GeocacheLogDaoFactory(module, databaseProvider);
  }

  public static GeocacheLogDao provide(AppModule instance, GeoDatabase database) {
    // A null DAO from the module surfaces as a NullPointerException at injection time instead of
    // later in the consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideGeocacheLogDao(database));
  }
}
