/*
 * Supplies TrackablesLogUploadWorkerFactory instances through a javax.inject Provider, holding the
 * four upstream providers that the factory needs. create builds this provider, and createFactory
 * builds a factory directly from providers. get calls createFactory with the stored providers, so
 * each call returns a new factory and nothing is cached. The providers are passed on unresolved,
 * so no dependency is fetched until a worker is created.
 */
package com.pridetix.geocaching.intro.trackables.work;

import com.pridetix.geocaching.intro.api.TrackableService;
import com.pridetix.geocaching.intro.model.TrackableFetcher;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueue;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, while get narrows its return type to
 * TrackablesLogUploadWorkerFactory through a covariant override.
 */
public final class TrackablesLogUploadWorkerFactoryProvider implements Provider {
  private final Provider<UserProfile> userProvider;

  private final Provider<TrackableLogQueue> trackableQueueProvider;

  private final Provider<TrackableService> logSubmitterProvider;

  private final Provider<TrackableFetcher> settingsProvider;

  public TrackablesLogUploadWorkerFactoryProvider(Provider<UserProfile> userProvider,
      Provider<TrackableLogQueue> trackableQueueProvider, Provider<TrackableService> logSubmitterProvider,
      Provider<TrackableFetcher> settingsProvider) {
    this.userProvider = userProvider;
    this.trackableQueueProvider = trackableQueueProvider;
    this.logSubmitterProvider = logSubmitterProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Static equivalent of the constructor; it stores the providers without calling their get.
   */
  public static TrackablesLogUploadWorkerFactoryProvider create(Provider<UserProfile> userProvider,
      Provider<TrackableLogQueue> trackableQueueProvider, Provider<TrackableService> logSubmitterProvider,
      Provider<TrackableFetcher> settingsProvider) {
    return new TrackablesLogUploadWorkerFactoryProvider(userProvider, trackableQueueProvider, logSubmitterProvider, settingsProvider);
  }

  /**
   * Can be used without an instance; get delegates here, so both paths build the factory the same
   * way.
   */
  public static TrackablesLogUploadWorkerFactory createFactory(Provider<UserProfile> userProvider,
      Provider<TrackableLogQueue> trackableQueueProvider, Provider<TrackableService> logSubmitterProvider,
      Provider<TrackableFetcher> settingsProvider) {
    return new TrackablesLogUploadWorkerFactory(userProvider, trackableQueueProvider, logSubmitterProvider, settingsProvider);
  }

  /**
   * Two calls return two distinct factories that share the same four providers.
   */
  @Override
  public TrackablesLogUploadWorkerFactory get() {
    return createFactory(userProvider, trackableQueueProvider, logSubmitterProvider, settingsProvider);
  }
}
