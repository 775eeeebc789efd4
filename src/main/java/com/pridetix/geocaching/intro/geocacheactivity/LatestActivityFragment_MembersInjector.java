/*
 * Field-injection helper that assigns the given ViewModelProvider factory to the fragment's
 * viewModelFactory field, with no null check.
 */
package com.pridetix.geocaching.intro.geocacheactivity;

import androidx.lifecycle.ViewModelProvider;

public final class LatestActivityFragment_MembersInjector {
    public static void injectViewModelFactory(LatestActivityFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }
}
