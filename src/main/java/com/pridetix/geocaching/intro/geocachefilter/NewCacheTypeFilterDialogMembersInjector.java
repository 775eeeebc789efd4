/*
 * Assigns the given factory directly to the dialog's vmFactory field, which must stay reachable
 * from this package.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import androidx.lifecycle.ViewModelProvider;

public final class NewCacheTypeFilterDialogMembersInjector {
  public static void injectViewModelFactory(NewCacheTypeFilterDialog instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
