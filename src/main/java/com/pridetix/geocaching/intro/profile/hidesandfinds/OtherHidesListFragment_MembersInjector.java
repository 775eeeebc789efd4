/*
 * Stores the given ViewModelProvider.Factory in the viewModelFactory field of
 * OtherHidesListFragment, replacing any earlier value.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds;

import androidx.lifecycle.ViewModelProvider;

public final class OtherHidesListFragment_MembersInjector {
  public static void injectViewModelFactory(OtherHidesListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
