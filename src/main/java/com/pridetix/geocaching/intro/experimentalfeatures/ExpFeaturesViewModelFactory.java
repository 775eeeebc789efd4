/*
 * Builds ExpFeaturesViewModel instances from four h_2 fields that hold filter preferences,
 * experimental feature preferences, the PrefsContextHolder and ExperimentalRepo. create is the
 * only way to construct the factory, because the constructor is private. Each get call reads every
 * field and passes the four results to newInstance, which calls the view model constructor
 * directly.
 */
package com.pridetix.geocaching.intro.experimentalfeatures;

import bg.d_2;
import bg.h_2;

import app.prefs.ExperimentalFeaturePrefs;
import app.prefs.FilterPreferences;
import app.prefs.PrefsContextHolder;

public final class ExpFeaturesViewModelFactory implements d_2<ExpFeaturesViewModel> {
  private final h_2<FilterPreferences> filterPrefsProvider;

  private final h_2<ExperimentalFeaturePrefs> experimentalPrefsProvider;

  private final h_2<PrefsContextHolder> prefsContextProvider;

  private final h_2<ExperimentalRepo> repoProvider;

  private ExpFeaturesViewModelFactory(
      h_2<FilterPreferences> filterPrefsProvider,
      h_2<ExperimentalFeaturePrefs> experimentalPrefsProvider,
      h_2<PrefsContextHolder> prefsContextProvider, h_2<ExperimentalRepo> repoProvider) {
    this.filterPrefsProvider = filterPrefsProvider;
    this.experimentalPrefsProvider = experimentalPrefsProvider;
    this.prefsContextProvider = prefsContextProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public ExpFeaturesViewModel get() {
    // The fields are read when get is called, not when the factory is built, so each view model
    // receives whatever the fields yield at that moment. The argument order must match
    // newInstance's parameter order.
    return newInstance(filterPrefsProvider.get(), experimentalPrefsProvider.get(), prefsContextProvider.get(), repoProvider.get());
  }

  public static ExpFeaturesViewModelFactory create(
      h_2<FilterPreferences> filterPrefsProvider,
      h_2<ExperimentalFeaturePrefs> experimentalPrefsProvider,
      h_2<PrefsContextHolder> prefsContextProvider, h_2<ExperimentalRepo> repoProvider) {
    return new ExpFeaturesViewModelFactory(filterPrefsProvider, experimentalPrefsProvider, prefsContextProvider, repoProvider);
  }

  /**
   * This static path needs no factory instance and suits callers that already hold all four
   * dependencies.
   */
  public static ExpFeaturesViewModel newInstance(FilterPreferences filterPrefs,
      ExperimentalFeaturePrefs experimentalPrefs, PrefsContextHolder prefsContext,
      ExperimentalRepo repo) {
    return new ExpFeaturesViewModel(filterPrefs, experimentalPrefs, prefsContext, repo);
  }
}
