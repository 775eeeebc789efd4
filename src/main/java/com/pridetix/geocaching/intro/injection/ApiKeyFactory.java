/*
 * Provides the API key string by asking the ApiConfig on every get(). checkNotNullFromProvides
 * throws if getApiKey returns null instead of passing the null on.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiKeyFactory implements Factory<String> {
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
    return Preconditions.checkNotNullFromProvides(instance.getApiKey());
  }
}
