/*
 * Supplies a TrackableApi by handing a RestAdapter from the injected provider to
 * NetworkModule.createSearchService. A null result is rejected with a NullPointerException.
 * Nothing is cached, so each get() asks the provider and the module again.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.network.legacy.TrackableApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit.RestAdapter;

public final class ApiServiceFactory2 implements Factory<TrackableApi> {
  private final NetworkModule module;
  private final Provider<RestAdapter> restAdapterProvider;
  
  public ApiServiceFactory2(NetworkModule module, Provider<RestAdapter> restAdapterProvider) {  
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override public TrackableApi get() {  
    // The adapter is fetched here rather than in the constructor, so the provider is consulted
    // once per get().
    TrackableApi provided = module.createSearchService(restAdapterProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<TrackableApi> create(NetworkModule module, Provider<RestAdapter> restAdapterProvider) {  
    return new ApiServiceFactory2(module, restAdapterProvider);
  }
}
