/*
 * Builds a SearchPresenter over TrackableSearchView by handing a TrackableFetcher and UserPrefs to
 * a TrackableSearchFactory. Only the static method produces a value.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import app.achievement.SearchPresenter;
import app.achievement.TrackableSearchView;

import com.pridetix.geocaching.intro.model.TrackableFetcher;

import app.prefs.UserPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FilterPresenterFactory implements Factory<SearchPresenter<TrackableSearchView>> {
  @Override
  public SearchPresenter<TrackableSearchView> get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static SearchPresenter<TrackableSearchView> provideFilterPresenter(
      TrackableSearchSubcomponent.TrackableSearchFactory instance,
      TrackableFetcher trackableFetcher, UserPrefs userPrefs) {
    // checkNotNullFromProvides rejects a null from create with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.create(trackableFetcher, userPrefs));
  }
}
