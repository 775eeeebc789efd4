/*
 * Static setter that stores the given ViewModelProvider.Factory in MembershipFragment's
 * viewModelFactory field, overwriting any earlier value.
 */
package com.pridetix.geocaching.intro.membership;

import androidx.lifecycle.ViewModelProvider;

public final class MembershipFragmentInjector {
    public static void injectViewModelFactory(MembershipFragment membershipFragment, ViewModelProvider.Factory factory) {
        membershipFragment.viewModelFactory = factory;
    }
}
