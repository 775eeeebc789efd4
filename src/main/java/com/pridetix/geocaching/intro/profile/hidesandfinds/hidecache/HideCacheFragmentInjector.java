/*
 * Sets a HideCacheFragment's viewModelFactory field directly to the given factory, with no null
 * check.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache;

import androidx.lifecycle.ViewModelProvider;

public final class HideCacheFragmentInjector {
    public static void injectViewModelFactory(HideCacheFragment hideCacheFragment, ViewModelProvider.Factory factory) {
        hideCacheFragment.viewModelFactory = factory;
    }
}
