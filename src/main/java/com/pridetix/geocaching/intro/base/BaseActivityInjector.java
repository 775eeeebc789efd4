/*
 * Static helper that writes a view-model factory straight into an activity's field.
 */
package com.pridetix.geocaching.intro.base;

import androidx.lifecycle.ViewModelProvider;

public final class BaseActivityInjector<VM extends BaseViewModel> {

    public static  <VM extends BaseViewModel> void injectViewModelFactory(BaseActivityInjected<VM> instance,
                                                                            ViewModelProvider.Factory viewModelFactory) {
        // Replaces any factory stored by an earlier call.
        instance.viewModelFactory = viewModelFactory;
    }
}
