/*
 * Builds a SearchPresenter over GeotourSearchView through
 * GeotourSearchModule.createSearchPresenter from a GeotourService and UserPrefs. Only the static
 * method produces a value.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import app.achievement.GeotourSearchView;
import app.achievement.SearchPresenter;

import com.welviro.api.geotours.GeotourService;

import app.prefs.UserPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchPresenterFactory implements Factory<SearchPresenter<GeotourSearchView>> {
  @Override
  public SearchPresenter<GeotourSearchView> get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static SearchPresenter<GeotourSearchView> provideSearchPresenter(
      GeotourSearchComponent.GeotourSearchModule instance, GeotourService geotourService,
      UserPrefs userPrefs) {
    // Each call gets a new presenter from the stateless module, and a null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createSearchPresenter(geotourService, userPrefs));
  }
}
