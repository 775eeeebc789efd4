/*
 * Hands out WaypointSyncWorkerFactory instances. get() passes along the stored a_2 itself, not a
 * helper taken from it, so no database helper is obtained until a worker is actually created.
 */
package com.pridetix.geocaching.intro.services;

import app.database.GeocacheDatabaseHelper;

import z6.a_2;

public final class WaypointSyncWorkerFactoryProvider implements a_2<WaypointSyncWorkerFactory> {
    private final a_2<GeocacheDatabaseHelper> syncHelperProvider;

    public WaypointSyncWorkerFactoryProvider(a_2<GeocacheDatabaseHelper> factory) {
        this.syncHelperProvider = factory;
    }

    public static WaypointSyncWorkerFactoryProvider create(a_2<GeocacheDatabaseHelper> factory) {
        return new WaypointSyncWorkerFactoryProvider(factory);
    }

    public static WaypointSyncWorkerFactory newInstance(a_2<GeocacheDatabaseHelper> factory) {
        return new WaypointSyncWorkerFactory(factory);
    }

    @Override
    public WaypointSyncWorkerFactory get() {
        // Each call builds a new factory around the same a_2, so every such factory shares the one
        // source of helpers.
        return newInstance(syncHelperProvider);
    }
}
