/*
 * Dagger factory that creates the SouvenirService by passing the RestAdapter from its provider to
 * NetworkModule.createSouvenirService.
 */
package com.pridetix.geocaching.intro.di;

import com.welviro.api.souvenirs.SouvenirService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit.RestAdapter;

public final class SouvenirServiceFactory implements Factory<SouvenirService> {
  private final NetworkModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public SouvenirServiceFactory(NetworkModule module, Provider<RestAdapter> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public SouvenirService get() {
    // The adapter is requested from its provider on every call. A null service is turned into a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.createSouvenirService(restAdapterProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SouvenirService> create(NetworkModule module, Provider<RestAdapter> restAdapterProvider) {
    return new SouvenirServiceFactory(module, restAdapterProvider);
  }
}
