/*
 * Creates a WaypointSyncWorker whenever createWorker is called. It passes on the given Context and
 * WorkerParameters plus a GeocacheDatabaseHelper fetched from the stored a_2 at that moment, so
 * the helper is looked up once per worker rather than once per factory.
 */
package com.pridetix.geocaching.intro.services;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.pridetix.geocaching.intro.injection.WorkerFactory;

import app.database.GeocacheDatabaseHelper;

import z6.a_2;

public final class WaypointSyncWorkerFactory implements WorkerFactory {
    private final a_2<GeocacheDatabaseHelper> syncHelperProvider;

    public WaypointSyncWorkerFactory(a_2<GeocacheDatabaseHelper> factory) {
        this.syncHelperProvider = factory;
    }

    @Override
    public ListenableWorker createWorker(Context context, WorkerParameters workerParameters) {
        return new WaypointSyncWorker(context, workerParameters, syncHelperProvider.get());
    }
}
