/*
 * Hands the Dagger graph a GeoDatabase from AppModule.provideGeoDatabase, which takes no other
 * dependencies, so the factory keeps only the module.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.pridetix.geocaching.intro.database.GeoDatabase;

public final class GeoDatabaseFactory implements Factory<GeoDatabase> {
  private final AppModule appModule;

  private GeoDatabaseFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  public static GeoDatabaseFactory create(AppModule appModule) {
    return new GeoDatabaseFactory(appModule);
  }

  public static GeoDatabase provideGeoDatabase(AppModule instance) {
    // This factory caches nothing, so each get runs the module method again, and a null result
    // throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGeoDatabase());
  }

  @Override
  public GeoDatabase get() {
    return provideGeoDatabase(appModule);
  }
}
