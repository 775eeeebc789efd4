/*
 * Hands Dagger the g.c.b.a object that ApiConfig.provideApiConfig returns, and calls the module
 * again on every get().
 */
package com.pridetix.geocaching.intro.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigFactory implements Factory<g.c.b.a> {
  private final ApiConfig module;

  public ConfigFactory(ApiConfig module) {
    this.module = module;
  }

  public static Factory<g.c.b.a> create(ApiConfig module) {
    return new ConfigFactory(module);
  }

  @Override
  public g.c.b.a get() {
      g.c.b.a apiConfig = module.provideApiConfig();
      // A null result is refused with a NullPointerException, so consumers never receive a missing
      // config.
      Preconditions.checkNotNull(apiConfig, "Cannot return null from a non-@Nullable @Provides method");
      return apiConfig;
  }
}
