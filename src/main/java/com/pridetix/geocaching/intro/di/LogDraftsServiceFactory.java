/*
 * Dagger factory that creates the LogDraftsService by passing the RestAdapter from its provider to
 * NetworkModule.createLogDraftsService.
 */
package com.pridetix.geocaching.intro.di;

import com.welviro.api.logDrafts.LogDraftsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit.RestAdapter;

public final class LogDraftsServiceFactory implements Factory<LogDraftsService> {
  private final NetworkModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public LogDraftsServiceFactory(NetworkModule module, Provider<RestAdapter> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public LogDraftsService get() {
    // The adapter provider is queried anew on each call. A null service is rejected by
    // checkNotNull with a NullPointerException instead of being injected.
    return Preconditions.checkNotNull(
        module.createLogDraftsService(restAdapterProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LogDraftsService> create(NetworkModule module, Provider<RestAdapter> restAdapterProvider) {
    return new LogDraftsServiceFactory(module, restAdapterProvider);
  }
}
