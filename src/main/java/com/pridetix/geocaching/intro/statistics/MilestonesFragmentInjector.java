/*
 * Writes the given view model factory into the fragment's field, which must stay package-visible.
 */
package com.pridetix.geocaching.intro.statistics;

import androidx.lifecycle.ViewModelProvider;

public final class MilestonesFragmentInjector {
  public static void injectViewModelFactory(
      MilestonesFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
