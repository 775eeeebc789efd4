/*
 * Field-injection helper that stores the ViewModelProvider factory in the fragment's vmFactory
 * field, with no null check.
 */
package com.pridetix.geocaching.intro.geocacheactivity;

import androidx.lifecycle.ViewModelProvider;

public final class LogActivityFragment_MembersInjector {
    public static void injectViewModelFactory(LogActivityFragment instance, ViewModelProvider.Factory factory) {
        instance.vmFactory = factory;
    }
}
