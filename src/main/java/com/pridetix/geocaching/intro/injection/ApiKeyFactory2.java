/*
 * Supplies the API key string for Dagger by calling provideApiKey on the stored OAuthConfig module
 * each time get runs.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiKeyFactory2 implements Factory<String> {
  private final OAuthConfig module;

  private ApiKeyFactory2(OAuthConfig module) {
    this.module = module;
  }

  public static ApiKeyFactory2 create(OAuthConfig module) {
    return new ApiKeyFactory2(module);
  }

  /**
   * A null key from the module raises NullPointerException here instead of being injected.
   */
  public static String provideApiKey(OAuthConfig instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiKey());
  }

  @Override
  public String get() {
    return provideApiKey(module);
  }
}
