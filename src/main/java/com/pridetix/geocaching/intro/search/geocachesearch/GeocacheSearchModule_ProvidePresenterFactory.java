/*
 * Static bridge that asks a GeocacheSearchInjector.Module for the search presenter, passes the
 * module's result to g_2.d and returns what that call gives back.
 */
package com.pridetix.geocaching.intro.search.geocachesearch;

import app.achievement.GeocacheSearchView;
import app.achievement.SearchPresenter;
import app.database.OnboardingFlagsStore;
import app.prefs.UserPrefs;

import bg.d_2;
import bg.g_2;

import com.pridetix.geocaching.intro.model.GeocacheFetcher;

public final class GeocacheSearchModule_ProvidePresenterFactory implements d_2<SearchPresenter<GeocacheSearchView>> {
  public static SearchPresenter<GeocacheSearchView> provide(GeocacheSearchInjector.Module instance,
      GeocacheFetcher geocacheFetcher, OnboardingFlagsStore onboardingFlagsStore, UserPrefs prefs) {
    // instance is dereferenced with no check, so a null module throws NullPointerException.
    return g_2.d(instance.provide(geocacheFetcher, onboardingFlagsStore, prefs));
  }
}
