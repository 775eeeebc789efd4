/*
 * Assigns the given ViewModelProvider.Factory to an AppearancePreferencesFragment's vmFactory
 * field with no checks, so a null argument is stored unchanged.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import androidx.lifecycle.ViewModelProvider;

public final class AppearancePreferencesFragmentMembersInjector {
  public static void injectViewModelFactory(AppearancePreferencesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
