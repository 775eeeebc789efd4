package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

/**
 * Reads the key from ApiConfig on every get(); this factory stores no key field.
 */
public final class ApiKeyFactory implements d_2<String> {
  private final ApiConfig configModule;

  private ApiKeyFactory(ApiConfig configModule) {
    this.configModule = configModule;
  }

  @Override
  public String get() {
    return provideApiKey(configModule);
  }

  public static ApiKeyFactory create(ApiConfig configModule) {
    return new ApiKeyFactory(configModule);
  }

  public static String provideApiKey(ApiConfig instance) {
    return g_2.d(instance.getApiKey());
  }
}
