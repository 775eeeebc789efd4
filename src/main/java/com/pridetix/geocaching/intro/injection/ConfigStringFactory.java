/*
 * Supplies a String, the API base URL, by calling getApiBaseUrl on the held ApiConfig; get
 * forwards the stored config to the static provide, so each call reads the config again.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigStringFactory implements Factory<String> {
  private final ApiConfig config;

  private ConfigStringFactory(ApiConfig config) {
    this.config = config;
  }

  public static ConfigStringFactory create(ApiConfig config) {
    return new ConfigStringFactory(config);
  }

  public static String provide(ApiConfig config) {
    return Preconditions.d(config.getApiBaseUrl());
  }

  @Override public String get() {
    return provide(config);
  }
}
