package com.pridetix.geocaching.intro.injection.subcomponents;

import bg.d_2;
import bg.g_2;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;

import app.database.GeocacheDatabaseHelper;

import app.achievement.GeocacheListPresenter;

/**
 * get always throws UnsupportedOperationException, so a GeocacheListPresenter only comes from
 * provideAnalyticsHolder.
 */
public final class AnalyticsHolderFactory implements d_2<GeocacheListPresenter> {
  @Override
  public GeocacheListPresenter get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  /**
   * cacheDb and analyticsRepo go to GeocacheAttributesFactory.create in this order.
   */
  public static GeocacheListPresenter provideAnalyticsHolder(
      GeocacheAttributesSubcomponent.GeocacheAttributesFactory instance,
      GeocacheDatabaseHelper cacheDb, AnalyticsRepo analyticsRepo) {
    return g_2.d(instance.create(cacheDb, analyticsRepo));
  }
}
