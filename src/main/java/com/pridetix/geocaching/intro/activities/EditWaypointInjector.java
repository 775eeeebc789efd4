/*
 * Static setters that give an EditWaypointActivity its event bus, database helper, geocache
 * fetcher, location monitor and view-model factory by direct field assignment. None checks its
 * argument or the field's current value, so the last call for a field wins.
 */
package com.pridetix.geocaching.intro.activities;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.squareup.otto.Bus;

import app.database.GeocacheDatabaseHelper;

public final class EditWaypointInjector {

    public static void injectBus(
            final EditWaypointActivity instance, final Bus Bus) {
        instance.bus = Bus;
    }

    public static void injectTracker(
            final EditWaypointActivity instance,
            final GeocacheDatabaseHelper Helper) {
        instance.databaseHelper = Helper;
    }

    public static void injectGeocacheFetcher(
            final EditWaypointActivity instance,
            final GeocacheFetcher cacheProvider) {
        instance.geocacheFetcher = cacheProvider;
    }

    public static void injectLocationMonitor(
            final EditWaypointActivity instance,
            final LocationMonitor Monitor) {
        instance.locationMonitor = Monitor;
    }

    /**
     * Keeps the factory object itself in viewModelFactory; no view model is created here.
     */
    public static void injectViewModelFactory(
            final EditWaypointActivity instance,
            final ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }
}
