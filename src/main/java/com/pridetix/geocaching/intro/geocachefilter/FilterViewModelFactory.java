/*
 * Builds FilterViewModel objects from five providers captured by create(). Each get() asks every
 * provider for a value, in constructor-parameter order, and passes the results to newInstance.
 * Every call therefore yields a new view model, and whether its inputs are shared is up to the
 * providers.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import bg.d_2;
import bg.h_2;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.model.UserProfile;

import app.prefs.ExperimentalFeaturePrefs;
import app.prefs.FilterPreferences;

public final class FilterViewModelFactory implements d_2<FilterViewModel> {
  private final h_2<UserProfile> userProvider;

  private final h_2<GeocacheFilterParser> filterStateProvider;

  private final h_2<FilterPreferences> settingsProvider;

  /**
   * This provider supplies the ExperimentalFeaturePrefs value, which is passed fourth to the view
   * model.
   */
  private final h_2<ExperimentalFeaturePrefs> geocacheRepoProvider;

  private final h_2<AnalyticsRepo> analyticsRepoProvider;

  private FilterViewModelFactory(h_2<UserProfile> userProvider,
      h_2<GeocacheFilterParser> filterStateProvider,
      h_2<FilterPreferences> settingsProvider,
      h_2<ExperimentalFeaturePrefs> geocacheRepoProvider,
      h_2<AnalyticsRepo> analyticsRepoProvider) {
    this.userProvider = userProvider;
    this.filterStateProvider = filterStateProvider;
    this.settingsProvider = settingsProvider;
    this.geocacheRepoProvider = geocacheRepoProvider;
    this.analyticsRepoProvider = analyticsRepoProvider;
  }

  @Override
  public FilterViewModel get() {
    // Providers are queried on each call rather than at construction, so every view model gets
    // whatever the providers return at that moment.
    return newInstance(userProvider.get(), filterStateProvider.get(), settingsProvider.get(), geocacheRepoProvider.get(), analyticsRepoProvider.get());
  }

  public static FilterViewModelFactory create(h_2<UserProfile> userProvider,
      h_2<GeocacheFilterParser> filterStateProvider,
      h_2<FilterPreferences> settingsProvider,
      h_2<ExperimentalFeaturePrefs> geocacheRepoProvider,
      h_2<AnalyticsRepo> analyticsRepoProvider) {
    return new FilterViewModelFactory(userProvider, filterStateProvider, settingsProvider, geocacheRepoProvider, analyticsRepoProvider);
  }

  /**
   * Being static, this can be called by code that already holds all five values and so can skip
   * the providers; the arguments go to the constructor unchanged and in the same order.
   */
  public static FilterViewModel newInstance(UserProfile user, GeocacheFilterParser filterState,
      FilterPreferences settings, ExperimentalFeaturePrefs geocacheRepo,
      AnalyticsRepo analyticsRepo) {
    return new FilterViewModel(user, filterState, settings, geocacheRepo, analyticsRepo);
  }
}
