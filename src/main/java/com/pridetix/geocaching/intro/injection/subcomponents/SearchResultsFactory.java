/*
 * Builds a SearchPresenter over LocationSearchView by handing six dependencies to a
 * LocationSearchFactory: user profile, filter preferences, user preferences, search repository,
 * items state holder and remote-config debug prefs. get() throws, so callers use
 * provideSearchResults.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import app.achievement.LocationSearchView;
import app.achievement.SearchPresenter;
import app.remoteconfig.RemoteConfigDebugPrefs;
import app.state.ItemsStateHolder;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.search.SearchRepository;

import app.prefs.FilterPreferences;
import app.prefs.UserPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchResultsFactory implements Factory<SearchPresenter<LocationSearchView>> {
  @Override
  public SearchPresenter<LocationSearchView> get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static SearchPresenter<LocationSearchView> provideSearchResults(
      LocationSearchSubcomponent.LocationSearchFactory instance, UserProfile userProfile,
      FilterPreferences prefs, UserPrefs userPrefs, SearchRepository searchRepository,
      ItemsStateHolder itemsStateHolder, RemoteConfigDebugPrefs remoteConfigDebugPrefs) {
    // The six arguments are forwarded in the order received, and checkNotNullFromProvides turns a
    // null presenter into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.create(userProfile, prefs, userPrefs, searchRepository, itemsStateHolder, remoteConfigDebugPrefs));
  }
}
