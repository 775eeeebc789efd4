package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.google.gson.Gson;

import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * Produces a RestAdapter.Builder rather than a built adapter, so callers can still set options
 * before calling build().
 */
public final class RestAdapterBuilderFactory implements d_2<RestAdapter.Builder> {
  private final NetworkModule module;

  private final h_2<Gson> gsonProvider;

  private final h_2<Client> clientProvider;

  private RestAdapterBuilderFactory(
      NetworkModule module,
      h_2<Gson> gsonProvider,
      h_2<Client> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  public static RestAdapterBuilderFactory create(
      NetworkModule module,
      h_2<Gson> gsonProvider,
      h_2<Client> clientProvider) {
    return new RestAdapterBuilderFactory(module, gsonProvider, clientProvider);
  }

  public static RestAdapter.Builder provideRestAdapterBuilder(
      NetworkModule instance,
      Gson gson,
      Client client) {
    return g_2.d(instance.provideRestAdapterBuilder(gson, client));
  }

  @Override
  public RestAdapter.Builder get() {
    // Gson is resolved before the Client, because Java evaluates arguments left to right.
    return provideRestAdapterBuilder(module, gsonProvider.get(), clientProvider.get());
  }
}
