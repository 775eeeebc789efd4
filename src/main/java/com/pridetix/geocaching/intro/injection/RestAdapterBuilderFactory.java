/*
 * Produces a Retrofit RestAdapter.Builder by combining a Gson and a retrofit Client, both resolved
 * from providers at get time, through NetworkModule.provideRestAdapterBuilder.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.google.gson.Gson;

import retrofit.RestAdapter;
import retrofit.client.Client;

public final class RestAdapterBuilderFactory implements Factory<RestAdapter.Builder> {
  private final NetworkModule module;

  /**
   * Gson and Client are the types GsonFactory2 and RetrofitClientFactory produce.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<Client> clientProvider;

  private RestAdapterBuilderFactory(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<Client> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  public static RestAdapterBuilderFactory create(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<Client> clientProvider) {
    return new RestAdapterBuilderFactory(module, gsonProvider, clientProvider);
  }

  /**
   * Returns a builder, not a built adapter, so callers still call build themselves; a null builder
   * throws NullPointerException.
   */
  public static RestAdapter.Builder provideRestAdapterBuilder(
      NetworkModule instance,
      Gson gson,
      Client client) {
    return Preconditions.checkNotNullFromProvides(instance.provideRestAdapterBuilder(gson, client));
  }

  @Override
  public RestAdapter.Builder get() {
    // Gson is resolved before the Client, left to right.
    return provideRestAdapterBuilder(module, gsonProvider.get(), clientProvider.get());
  }
}
