/*
 * Builds a GeocacheListPresenter by handing a GeocacheDatabaseHelper and an AnalyticsRepo to a
 * GeocacheAttributesFactory. Because get() throws, the static provideAnalyticsHolder is the only
 * way to obtain one.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;

import app.database.GeocacheDatabaseHelper;

import app.achievement.GeocacheListPresenter;

public final class AnalyticsHolderFactory implements Factory<GeocacheListPresenter> {
  @Override
  public GeocacheListPresenter get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static GeocacheListPresenter provideAnalyticsHolder(
      GeocacheAttributesSubcomponent.GeocacheAttributesFactory instance,
      GeocacheDatabaseHelper cacheDb, AnalyticsRepo analyticsRepo) {
    // A null from create turns into a NullPointerException, so a returned presenter is never null.
    return Preconditions.checkNotNullFromProvides(instance.create(cacheDb, analyticsRepo));
  }
}
