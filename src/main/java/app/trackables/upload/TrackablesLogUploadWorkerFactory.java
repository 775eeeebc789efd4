/*
 * Builds TrackablesLogUploadWorker instances from a context and worker parameters supplied by
 * WorkManager. It holds four providers: the user profile, the log queue, the trackable service and
 * the trackable fetcher. On each get call it asks every provider for a value and passes those
 * values, with the context and parameters, to newInstance. The static newInstance takes the same
 * values directly, so a caller that already holds them can skip the providers.
 */
package app.trackables.upload;

import android.content.Context;

import androidx.work.WorkerParameters;

import di.Provider;

import com.pridetix.geocaching.intro.api.service.TrackableService;
import com.pridetix.geocaching.intro.model.TrackableFetcher;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.trackables.work.TrackablesLogUploadWorker;

import queue.TrackableLogQueue;

public final class TrackablesLogUploadWorkerFactory {
    private final Provider<UserProfile> userProvider;
    private final Provider<TrackableLogQueue> taskQueueProvider;
    private final Provider<TrackableService> apiServiceProvider;
    private final Provider<TrackableFetcher> preferencesProvider;

    /**
     * Private, so instances come only from create.
     */
    private TrackablesLogUploadWorkerFactory(Provider<UserProfile> userProvider,
            Provider<TrackableLogQueue> taskQueueProvider,
            Provider<TrackableService> apiServiceProvider,
            Provider<TrackableFetcher> preferencesProvider) {
        this.userProvider = userProvider;
        this.taskQueueProvider = taskQueueProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static TrackablesLogUploadWorkerFactory create(Provider<UserProfile> userProvider,
            Provider<TrackableLogQueue> taskQueueProvider,
            Provider<TrackableService> apiServiceProvider,
            Provider<TrackableFetcher> preferencesProvider) {
        return new TrackablesLogUploadWorkerFactory(userProvider, taskQueueProvider, apiServiceProvider,
                preferencesProvider);
    }

    /**
     * Arguments go to the worker constructor in this exact order: user profile, queue, service,
     * then fetcher.
     */
    public static TrackablesLogUploadWorker newInstance(Context context, WorkerParameters workerParams,
            UserProfile userProfile, TrackableLogQueue trackableLogQueue, TrackableService trackableService, TrackableFetcher trackableFetcher) {
        return new TrackablesLogUploadWorker(context, workerParams, userProfile, trackableLogQueue, trackableService, trackableFetcher);
    }

    public TrackablesLogUploadWorker get(Context context, WorkerParameters workerParams) {
        // The providers are read on each call rather than in the constructor, so each worker gets
        // whatever the providers return at the moment it is created.
        return newInstance(context, workerParams, userProvider.get(), taskQueueProvider.get(), apiServiceProvider.get(),
                preferencesProvider.get());
    }
}
