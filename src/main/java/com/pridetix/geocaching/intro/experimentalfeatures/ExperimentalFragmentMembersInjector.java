/*
 * Assigns the given ViewModelProvider.Factory to an ExperimentalFragment's vmFactory field with no
 * checks, so null is stored as given.
 */
package com.pridetix.geocaching.intro.experimentalfeatures;

import androidx.lifecycle.ViewModelProvider;

public final class ExperimentalFragmentMembersInjector {
  public static void injectViewModelFactory(ExperimentalFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
