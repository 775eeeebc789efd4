/*
 * Assigns the given view model factory to a ResendEmailFragment's vmFactory field, replacing
 * whatever value it held before.
 */
package com.pridetix.geocaching.intro.recovery;

import androidx.lifecycle.ViewModelProvider;

public final class ResendEmailFragmentMembersInjector {
    public static void injectViewModelFactory(ResendEmailFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.vmFactory = viewModelFactory;
    }
}
