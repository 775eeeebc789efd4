/*
 * Assigns the given view model factory to a RecoverPasswordFragment's vmFactory field, replacing
 * whatever value it held before.
 */
package com.pridetix.geocaching.intro.recovery;

import androidx.lifecycle.ViewModelProvider;

public final class RecoverPasswordFragmentMembersInjector {
    public static void injectViewModelFactory(RecoverPasswordFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.vmFactory = viewModelFactory;
    }
}
