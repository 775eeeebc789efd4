/*
 * Assembles a Retrofit RestAdapter.Builder from a Gson and a Client via
 * NetworkModule3.createRestAdapterBuilder, checking the result for null.
 */
package com.pridetix.geocaching.intro.di;

import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit.RestAdapter;
import retrofit.client.Client;

public final class RestAdapterBuilderFactory2 implements Factory<RestAdapter.Builder> {
  private final NetworkModule3 module;
  private final Provider<Gson> gsonProvider;
  private final Provider<Client> clientProvider;
  
  public RestAdapterBuilderFactory2(NetworkModule3 module, Provider<Gson> gsonProvider, Provider<Client> clientProvider) {  
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  @Override public RestAdapter.Builder get() {  
    // Gson is fetched before the Client, and both providers are asked again on every get(). This
    // factory keeps no Builder between calls, so whether two callers get the same Builder depends
    // on the module alone.
    RestAdapter.Builder provided = module.createRestAdapterBuilder(gsonProvider.get(), clientProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<RestAdapter.Builder> create(NetworkModule3 module, Provider<Gson> gsonProvider, Provider<Client> clientProvider) {  
    return new RestAdapterBuilderFactory2(module, gsonProvider, clientProvider);
  }
}
