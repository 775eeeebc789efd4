/*
 * Supplies the retrofit Client type that RestAdapterBuilderFactory accepts through
 * Provider<Client>, obtained from NetworkModule.provideClient on every get.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit.client.Client;

public final class RetrofitClientFactory implements Factory<Client> {
  private final NetworkModule module;

  private RetrofitClientFactory(NetworkModule module) {
    this.module = module;
  }

  public static RetrofitClientFactory create(NetworkModule module) {
    return new RetrofitClientFactory(module);
  }

  /**
   * A null Client from the module ends in NullPointerException.
   */
  public static Client provideClient(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideClient());
  }

  @Override
  public Client get() {
    return provideClient(module);
  }
}
