/*
 * Writes the given ViewModelProvider.Factory into a HomeLocationFragment's viewModelFactory field,
 * unchecked, so null is stored as given.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import androidx.lifecycle.ViewModelProvider;

public final class HomeLocationFragmentMembersInjector {
  public static void injectViewModelFactory(HomeLocationFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
