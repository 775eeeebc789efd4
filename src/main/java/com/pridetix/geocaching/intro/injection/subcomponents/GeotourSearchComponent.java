/*
 * Declares a subcomponent that injects a GeotourSearchActivity. Its stateless module builds a
 * GeotourSearchPresenter from a GeotourService and UserPrefs and exposes it as a SearchPresenter
 * over GeotourSearchView.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import app.achievement.GeotourSearchView;
import app.achievement.SearchPresenter;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.presenters.GeotourSearchPresenter;
import com.pridetix.geocaching.intro.search.GeotourSearchActivity;

import app.prefs.UserPrefs;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

@Subcomponent(modules = GeotourSearchComponent.GeotourSearchModule.class)
public interface GeotourSearchComponent {
  void injectGeotourSearchActivity(GeotourSearchActivity activity);

  @Module
  class GeotourSearchModule {
    @Provides
    public SearchPresenter<GeotourSearchView> createSearchPresenter(GeotourService geotourService,
        UserPrefs userPrefs) {
      // The module has no fields, so each call returns a fresh presenter and nothing links
      // presenters from one module instance.
      return new GeotourSearchPresenter(geotourService, userPrefs);
    }
  }
}
