/*
 * Stores the given ViewModelProvider.Factory in the vmFactory field of FriendsFragment, replacing
 * any value already there.
 */
package com.pridetix.geocaching.intro.profile.friends;

import androidx.lifecycle.ViewModelProvider;

public final class FriendsFragment_MembersInjector {
  public static void injectViewModelFactory(FriendsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
