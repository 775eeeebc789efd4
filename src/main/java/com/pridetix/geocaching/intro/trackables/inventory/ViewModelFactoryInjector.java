/*
 * Sets a ViewModelProvider.Factory on a NewTrackableFragment by writing directly to its
 * package-visible viewModelFactory field.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactoryInjector {

    public static void injectViewModelFactory(NewTrackableFragment fragment,
                                              ViewModelProvider.Factory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }
}
