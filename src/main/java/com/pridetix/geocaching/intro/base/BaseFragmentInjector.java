/*
 * Writes the given ViewModelProvider.Factory into a BaseFragmentInjected fragment's field for any
 * BaseViewModel subtype, replacing any earlier value unchecked.
 */
package com.pridetix.geocaching.intro.base;

import androidx.lifecycle.ViewModelProvider;

public final class BaseFragmentInjector {
    public static <VM extends BaseViewModel> void injectViewModelFactory(BaseFragmentInjected<VM> fragment, ViewModelProvider.Factory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }
}
