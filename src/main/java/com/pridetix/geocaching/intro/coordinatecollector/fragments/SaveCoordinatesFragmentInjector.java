/*
 * Writes a ViewModelProvider.Factory straight into a SaveCoordinatesFragment's vmFactory field,
 * overwriting any earlier value.
 */
package com.pridetix.geocaching.intro.coordinatecollector.fragments;

import androidx.lifecycle.ViewModelProvider;

public final class SaveCoordinatesFragmentInjector {
    public static void setViewModelFactory(SaveCoordinatesFragment saveCoordinatesFragment, ViewModelProvider.Factory factory) {
        saveCoordinatesFragment.vmFactory = factory;
    }
}
