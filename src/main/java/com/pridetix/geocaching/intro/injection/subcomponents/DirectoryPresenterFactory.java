/*
 * Builds a GeotourDirectoryBase presenter by passing a GeotourService, NetworkMonitor,
 * LocationMonitor and UserPrefs to GeotourDirectoryModule.createDirectoryPresenter. get() throws,
 * so values come only from the static provideDirectoryPresenter.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.util.NetworkMonitor;

import app.prefs.UserPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import contract.GeotourDirectoryBase;

public final class DirectoryPresenterFactory implements Factory<GeotourDirectoryBase> {
  @Override
  public GeotourDirectoryBase get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static GeotourDirectoryBase provideDirectoryPresenter(
      GeotourDirectoryComponent.GeotourDirectoryModule instance,
      GeotourService geotourService, NetworkMonitor networkMonitor,
      LocationMonitor locationMonitor, UserPrefs userPrefs) {
    // The four services go through unchanged, and a null result is turned into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createDirectoryPresenter(geotourService, networkMonitor, locationMonitor, userPrefs));
  }
}
