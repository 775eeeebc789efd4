package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

/**
 * Supplies the API key string from OAuthConfig. Each get() asks the config again rather than
 * keeping the value.
 */
public final class ApiKeyFactory2 implements d_2<String> {
  private final OAuthConfig module;

  private ApiKeyFactory2(OAuthConfig module) {
    this.module = module;
  }

  public static ApiKeyFactory2 create(OAuthConfig module) {
    return new ApiKeyFactory2(module);
  }

  public static String provideApiKey(OAuthConfig instance) {
    return g_2.d(instance.provideApiKey());
  }

  @Override
  public String get() {
    return provideApiKey(module);
  }
}
