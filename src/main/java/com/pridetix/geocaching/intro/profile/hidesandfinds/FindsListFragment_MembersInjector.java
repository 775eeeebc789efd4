/*
 * Stores the given ViewModelProvider.Factory in the viewModelFactory field of FindsListFragment,
 * replacing any earlier value.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds;

import androidx.lifecycle.ViewModelProvider;

public final class FindsListFragment_MembersInjector {
  public static void injectViewModelFactory(FindsListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
