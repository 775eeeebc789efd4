/*
 * Puts the given ViewModelProvider.Factory into an EmailPreferencesFragment's vmFactory field
 * directly, without any null check.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import androidx.lifecycle.ViewModelProvider;

public final class EmailPreferencesFragmentMembersInjector {
  public static void injectViewModelFactory(EmailPreferencesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
