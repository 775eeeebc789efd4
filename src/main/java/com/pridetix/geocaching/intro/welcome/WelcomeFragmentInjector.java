/*
 * Writes the given ViewModelProvider.Factory directly into the fragment's package-visible
 * viewModelFactory field, replacing any earlier value.
 */
package com.pridetix.geocaching.intro.welcome;

import androidx.lifecycle.ViewModelProvider;

public final class WelcomeFragmentInjector {
    public static void injectViewModelFactory(WelcomeFragment welcomeFragment, ViewModelProvider.Factory viewModelProviderFactory) {
        welcomeFragment.viewModelFactory = viewModelProviderFactory;
    }
}
