/*
 * Writes the given factory straight into a HideCoordinatesFragment's viewModelFactory field,
 * replacing whatever it held.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache;

import androidx.lifecycle.ViewModelProvider;

public final class HideCoordinatesFragmentInjector {
    public static void injectViewModelFactory(HideCoordinatesFragment hideCoordinatesFragment, ViewModelProvider.Factory factory) {
        hideCoordinatesFragment.viewModelFactory = factory;
    }
}
