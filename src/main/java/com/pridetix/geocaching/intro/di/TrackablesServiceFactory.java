/*
 * Creates a TrackableLogTaskQueue for injection from a Context and a Gson instance. Both are
 * resolved from providers and handed to AppModule.provideTrackableLogQueueService. Each get()
 * repeats the two lookups and the module call, and keeps nothing between calls.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.google.gson.Gson;
import com.pridetix.geocaching.intro.trackables.services.TrackableLogTaskQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackablesServiceFactory implements Factory<TrackableLogTaskQueue> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * The Gson handed to the module; which configuration it carries depends on that binding, not on
   * this factory.
   */
  private final Provider<Gson> gsonProvider;

  public TrackablesServiceFactory(
      AppModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  public static Factory<TrackableLogTaskQueue> create(
      AppModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new TrackablesServiceFactory(module, contextProvider, gsonProvider);
  }

  @Override
  public TrackableLogTaskQueue get() {
        TrackableLogTaskQueue taskQueue = module.provideTrackableLogQueueService(contextProvider.get(), gsonProvider.get());
        // A null queue from the module fails with a NullPointerException and this message.
        Preconditions.checkNotNull(taskQueue, "Cannot return null from a non-@Nullable @Provides method");
        return taskQueue;
  }
}
