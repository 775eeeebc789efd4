/*
 * Field-injection helper that stores the ViewModelProvider factory in the second details
 * activity's viewModelFactory field.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import androidx.lifecycle.ViewModelProvider;

public final class GeocacheDetailsActivity2_MembersInjector {
    public static void injectViewModelFactory(GeocacheDetailsActivity2 instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }
}
