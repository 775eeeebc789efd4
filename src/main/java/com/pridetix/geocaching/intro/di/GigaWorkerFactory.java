/*
 * Turns the worker class name that WorkManager asks for into a worker built through Dagger.
 * createWorker first passes the name through WorkerClassRedirect.redirectClassName and loads that
 * class. It then scans the injected map for a registered key that is assignable to that class and
 * hands the context and parameters to that key's ChildWorkerFactory. No state changes between
 * calls; the map is fixed at construction.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger;

import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public final class GigaWorkerFactory extends WorkerFactory
{
    
    /**
     * The map is keyed by worker class. A value is asked for its ChildWorkerFactory only when a
     * matching worker is requested.
     */
    private final Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>> workerFactories;
    
    @Inject
    public GigaWorkerFactory(final Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>> workerFactories) {
        super();
        this.workerFactories = workerFactories;
    }
    
    @Override
    public ListenableWorker createWorker(final Context appContext, final String workerClassName, final WorkerParameters workerParameters) {
        Class<?> forName;
        try {
             forName = Class.forName(WorkerClassRedirect.INSTANCE.redirectClassName(workerClassName));
        }
        catch (ClassNotFoundException ex) {
            CrashlyticsLogger.logDebug("GigaWorkerFactory", "Class name not found for worker: " + workerClassName + ". Returning null.");
            // An unloadable name returns null, which a WorkManager WorkerFactory uses to let the
            // default creation path try instead.
            return null;
        }
        final Iterator<Map.Entry<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> iterator = this.workerFactories.entrySet().iterator();
        Map.Entry<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>> entry = null;
        // first registered worker class that the requested class is assignable from
        while (iterator.hasNext()) {
            final Map.Entry<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>> candidate = iterator.next();
            // The requested class must be assignable from the key, so a request for a superclass
            // matches a registered subclass. For example, asking for ListenableWorker itself would
            // match whichever key the map yields first.
            if (forName.isAssignableFrom(candidate.getKey())) {
                entry = candidate;
                break;
            }
        }
        if (entry != null) {
            final Provider<ChildWorkerFactory> provider = entry.getValue();
            if (provider != null) {
                return provider.get().createWorker(appContext, workerParameters);
            }
        }
        // A class that loads but has no matching key, or whose matching key has a null provider,
        // ends here with an exception instead of null.
        throw new IllegalArgumentException("unknown worker class name: " + workerClassName);
    }
}
