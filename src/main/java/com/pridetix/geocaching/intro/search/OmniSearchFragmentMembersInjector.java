/*
 * Assigns the given view model factory to an OmniSearchFragment's vmFactory field, replacing
 * whatever value it held before.
 */
package com.pridetix.geocaching.intro.search;

import androidx.lifecycle.ViewModelProvider;

public final class OmniSearchFragmentMembersInjector {
    public static void injectViewModelFactory(OmniSearchFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.vmFactory = viewModelFactory;
    }
}
