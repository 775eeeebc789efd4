/*
 * Writes the given view model factory into a StatisticsFragment's field, which must stay
 * package-visible.
 */
package com.pridetix.geocaching.intro.statistics;

import androidx.lifecycle.ViewModelProvider;

public final class StatisticsFragmentInjector {
  public static void injectViewModelFactory(
      StatisticsFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
