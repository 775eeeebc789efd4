/*
 * Sets the ViewModelProvider.Factory on a SignatureItemFragment by writing directly to its
 * vmFactory field, with no null check.
 */
package com.pridetix.geocaching.intro.signatures;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injects vmFactory into SignatureItemFragment.
 */
public final class SignatureItemFragmentInjector {
  public static void injectVmFactory(SignatureItemFragment instance,
      ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
