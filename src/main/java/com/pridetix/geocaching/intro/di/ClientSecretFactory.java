/*
 * Provides an injectable String by returning ApiConfig.getPaymentsUrl() on each get() call,
 * without keeping a copy.
 */
package com.pridetix.geocaching.intro.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientSecretFactory implements Factory<String> {
  private final ApiConfig module;

  public ClientSecretFactory(ApiConfig module) {
    this.module = module;
  }

  public static Factory<String> create(ApiConfig module) {
    return new ClientSecretFactory(module);
  }

  @Override
  public String get() {
      String paymentsUrl = module.getPaymentsUrl();
      // A null payments URL fails at once with a NullPointerException and this message.
      Preconditions.checkNotNull(paymentsUrl, "Cannot return null from a non-@Nullable @Provides method");
      return paymentsUrl;
  }
}
