package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

import retrofit.client.Client;

/**
 * Supplies the retrofit Client from NetworkModule.provideClient. RestAdapterBuilderFactory takes a
 * provider of this same type.
 */
public final class RetrofitClientFactory implements d_2<Client> {
  private final NetworkModule module;

  private RetrofitClientFactory(NetworkModule module) {
    this.module = module;
  }

  public static RetrofitClientFactory create(NetworkModule module) {
    return new RetrofitClientFactory(module);
  }

  public static Client provideClient(NetworkModule instance) {
    return g_2.d(instance.provideClient());
  }

  @Override
  public Client get() {
    return provideClient(module);
  }
}
