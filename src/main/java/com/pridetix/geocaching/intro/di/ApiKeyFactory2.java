/*
 * Supplies a String to Dagger by returning ApiConfig.getApiUrl(), read again on every get() call.
 */
package com.pridetix.geocaching.intro.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiKeyFactory2 implements Factory<String> {
  private final ApiConfig module;

  public ApiKeyFactory2(ApiConfig module) {
    this.module = module;
  }

  public static Factory<String> create(ApiConfig module) {
    return new ApiKeyFactory2(module);
  }

  @Override
  public String get() {
      String apiUrl = module.getApiUrl();
      // A null URL fails here with a NullPointerException instead of being injected.
      Preconditions.checkNotNull(apiUrl, "Cannot return null from a non-@Nullable @Provides method");
      return apiUrl;
  }
}
