/*
 * Sets the ViewModelProvider.Factory on a SignatureListFragment by writing directly to its
 * vmFactory field, with no null check.
 */
package com.pridetix.geocaching.intro.signatures;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injects vmFactory into SignatureListFragment.
 */
public final class SignatureListFragmentInjector {
  public static void injectVmFactory(SignatureListFragment instance,
      ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
