/*
 * Offers static setters that write dependencies straight into a CoordinateMapFragment's fields,
 * with no constructor involved.
 */
package com.pridetix.geocaching.intro.coordinatecollector.fragments;

import androidx.lifecycle.ViewModelProvider;

import app.prefs.UserMapPrefs;

public final class CoordinateMapFragmentInjector {
    /**
     * Performs no null check, so whatever is passed replaces the previous preferences.
     */
    public static void setUserMapPrefs(CoordinateMapFragment coordinateMapFragment, UserMapPrefs userMapPrefs) {
        coordinateMapFragment.userMapPrefs = userMapPrefs;
    }

    /**
     * Stores the factory in vmFactory, overwriting any earlier one.
     */
    public static void setViewModelFactory(CoordinateMapFragment coordinateMapFragment, ViewModelProvider.Factory factory) {
        coordinateMapFragment.vmFactory = factory;
    }
}
