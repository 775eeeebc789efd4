/*
 * Assigns the given view model factory to a RecoverUsernameFragment's vmFactory field, replacing
 * whatever value it held before.
 */
package com.pridetix.geocaching.intro.recovery;

import androidx.lifecycle.ViewModelProvider;

public final class RecoverUsernameFragmentMembersInjector {
    public static void injectViewModelFactory(RecoverUsernameFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.vmFactory = viewModelFactory;
    }
}
