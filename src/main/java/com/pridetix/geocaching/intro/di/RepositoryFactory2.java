/*
 * Dagger factory for the GeocacheApi. Each get() resolves the LegacyGeocacheApi and PlaceholderApi
 * providers and passes both to NetworkModule3.createRepository, which wraps them in a new
 * GeocacheApi.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.network.GeocacheApi;
import com.pridetix.geocaching.intro.network.legacy.LegacyGeocacheApi;
import com.pridetix.geocaching.intro.network.legacy.PlaceholderApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryFactory2 implements Factory<GeocacheApi> {
  private final NetworkModule3 networkModule;
  private final Provider<LegacyGeocacheApi> primaryApiProvider;
  private final Provider<PlaceholderApi> secondaryApiProvider;

  public RepositoryFactory2(NetworkModule3 networkModule, Provider<LegacyGeocacheApi> primaryApiProvider, Provider<PlaceholderApi> secondaryApiProvider) {
    this.networkModule = networkModule;
    this.primaryApiProvider = primaryApiProvider;
    this.secondaryApiProvider = secondaryApiProvider;
  }

  @Override
  public GeocacheApi get() {
    // The primary API is resolved before the secondary one on every call. createRepository returns
    // a newly constructed object, so this checkNotNull cannot fire.
    return Preconditions.checkNotNull(
        networkModule.createRepository(primaryApiProvider.get(), secondaryApiProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the factory without resolving either API provider.
   */
  public static Factory<GeocacheApi> create(NetworkModule3 networkModule, Provider<LegacyGeocacheApi> primaryApiProvider, Provider<PlaceholderApi> secondaryApiProvider) {
    return new RepositoryFactory2(networkModule, primaryApiProvider, secondaryApiProvider);
  }
}
