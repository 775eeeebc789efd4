/*
 * Dagger factory for the LegacyGeocacheApi. Each get() fetches a RestAdapter.Builder and an
 * endpoint string from its providers, then has NetworkModule3.createPrimaryApi set that endpoint,
 * build the adapter and create the interface proxy.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.network.legacy.LegacyGeocacheApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit.RestAdapter;

public final class ApiServiceFactory implements Factory<LegacyGeocacheApi> {
  private final NetworkModule3 networkModule;
  private final Provider<RestAdapter.Builder> builderProvider;
  private final Provider<String> endpointProvider;

  public ApiServiceFactory(NetworkModule3 networkModule, Provider<RestAdapter.Builder> builderProvider, Provider<String> endpointProvider) {
    this.networkModule = networkModule;
    this.builderProvider = builderProvider;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public LegacyGeocacheApi get() {
    // Both providers are resolved on each call, builder first. A null result from createPrimaryApi
    // raises a NullPointerException instead of reaching callers.
    return Preconditions.checkNotNull(
        networkModule.createPrimaryApi(builderProvider.get(), endpointProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LegacyGeocacheApi> create(NetworkModule3 networkModule, Provider<RestAdapter.Builder> builderProvider, Provider<String> endpointProvider) {
    return new ApiServiceFactory(networkModule, builderProvider, endpointProvider);
  }
}
