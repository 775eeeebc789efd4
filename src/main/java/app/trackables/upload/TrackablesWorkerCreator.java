/*
 * Adapts the upload worker factory to the WorkerFactory interface: createWorker forwards the
 * context and parameters to TrackablesLogUploadWorkerFactory.get. The static create makes a new
 * instance, wraps it with Providers.create and returns it as a Provider of Object.
 */
package app.trackables.upload;

import android.content.Context;

import androidx.work.WorkerParameters;

import di.Providers;
import di.Provider;

import com.pridetix.geocaching.intro.injection.WorkerFactory;
import com.pridetix.geocaching.intro.trackables.work.TrackablesLogUploadWorker;

public final class TrackablesWorkerCreator implements WorkerFactory {
    private final TrackablesLogUploadWorkerFactory factory;

    TrackablesWorkerCreator(TrackablesLogUploadWorkerFactory factory) {
        this.factory = factory;
    }

    public static Provider<Object> create(TrackablesLogUploadWorkerFactory factory) {
        return Providers.create(new TrackablesWorkerCreator(factory));
    }

    @Override
    public TrackablesLogUploadWorker createWorker(Context context, WorkerParameters workerParams) {
        return factory.get(context, workerParams);
    }
}
