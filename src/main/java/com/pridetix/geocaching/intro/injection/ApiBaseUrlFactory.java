package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

/**
 * Supplies the API base URL string from OAuthConfig. ApiKeyFactory2 supplies another String from
 * the same config.
 */
public final class ApiBaseUrlFactory implements d_2<String> {
  private final OAuthConfig module;

  private ApiBaseUrlFactory(OAuthConfig module) {
    this.module = module;
  }

  public static ApiBaseUrlFactory create(OAuthConfig module) {
    return new ApiBaseUrlFactory(module);
  }

  public static String provideApiBaseUrl(OAuthConfig instance) {
    return g_2.d(instance.provideApiBaseUrl());
  }

  @Override
  public String get() {
    return provideApiBaseUrl(module);
  }
}
