/*
 * Creates NavPreferencesViewModel instances from two h_2 fields, one for CurrentUser and one for
 * UserPrefs. The factory is built only through create. get reads both fields on every call and
 * forwards them in order to newInstance.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import bg.d_2;
import bg.h_2;

import com.pridetix.geocaching.intro.model.CurrentUser;

import app.prefs.UserPrefs;

public final class NavPreferencesViewModelFactory implements d_2<NavPreferencesViewModel> {
  private final h_2<CurrentUser> userProvider;

  private final h_2<UserPrefs> userPrefsProvider;

  private NavPreferencesViewModelFactory(h_2<CurrentUser> userProvider,
      h_2<UserPrefs> userPrefsProvider) {
    this.userProvider = userProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public NavPreferencesViewModel get() {
    // Because the fields are read per call, each returned view model gets the values current at
    // that moment.
    return newInstance(userProvider.get(), userPrefsProvider.get());
  }

  public static NavPreferencesViewModelFactory create(h_2<CurrentUser> userProvider,
      h_2<UserPrefs> userPrefsProvider) {
    return new NavPreferencesViewModelFactory(userProvider, userPrefsProvider);
  }

  /**
   * Lets callers that already hold both dependencies skip the factory.
   */
  public static NavPreferencesViewModel newInstance(CurrentUser user, UserPrefs userPrefs) {
    return new NavPreferencesViewModel(user, userPrefs);
  }
}
