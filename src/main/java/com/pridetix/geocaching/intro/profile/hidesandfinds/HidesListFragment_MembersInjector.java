/*
 * Stores the given ViewModelProvider.Factory in the viewModelFactory field of HidesListFragment,
 * replacing any earlier value.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds;

import androidx.lifecycle.ViewModelProvider;

public final class HidesListFragment_MembersInjector {
  public static void injectViewModelFactory(HidesListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
