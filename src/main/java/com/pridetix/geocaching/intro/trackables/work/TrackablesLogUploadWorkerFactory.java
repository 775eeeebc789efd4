/*
 * Creates trackable log upload workers, giving each one a user profile, the log queue, a trackable
 * service and a trackable fetcher. It keeps providers rather than instances and calls each
 * provider's get inside createWorker. Each worker therefore receives whatever the providers return
 * at the moment it is created.
 */
package com.pridetix.geocaching.intro.trackables.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.pridetix.geocaching.intro.api.TrackableService;
import com.pridetix.geocaching.intro.di.WorkerFactory;
import com.pridetix.geocaching.intro.model.TrackableFetcher;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueue;

import javax.inject.Provider;

public final class TrackablesLogUploadWorkerFactory implements WorkerFactory {
  private final Provider<UserProfile> userProvider;

  private final Provider<TrackableLogQueue> trackableQueueProvider;

  /**
   * The names of the last two fields differ from their types: logSubmitterProvider supplies the
   * TrackableService, and settingsProvider supplies the TrackableFetcher.
   */
  private final Provider<TrackableService> logSubmitterProvider;

  private final Provider<TrackableFetcher> settingsProvider;

  public TrackablesLogUploadWorkerFactory(Provider<UserProfile> userProvider,
      Provider<TrackableLogQueue> trackableQueueProvider, Provider<TrackableService> logSubmitterProvider,
      Provider<TrackableFetcher> settingsProvider) {
    this.userProvider = userProvider;
    this.trackableQueueProvider = trackableQueueProvider;
    this.logSubmitterProvider = logSubmitterProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Every call resolves all four providers anew and passes them in the order user, queue, service,
   * fetcher after the context and parameters.
   */
  @Override
  public ListenableWorker createWorker(Context appContext, WorkerParameters workerParams) {
    return new TrackablesLogUploadWorker(appContext, workerParams, userProvider.get(), trackableQueueProvider.get(), logSubmitterProvider.get(), settingsProvider.get());
  }
}
