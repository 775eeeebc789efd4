/*
 * Supplies an ApiEnvironment by asking the held ApiConfig for createClientConfig, either through
 * the static provide or through get, which forwards the stored config.
 */
package com.pridetix.geocaching.intro.injection;

import app.response.ApiEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigObjectFactory implements Factory<ApiEnvironment> {
  /**
   * Set once at creation and reused on every get call.
   */
  private final ApiConfig config;

  private ConfigObjectFactory(ApiConfig config) {
    this.config = config;
  }

  public static ConfigObjectFactory create(ApiConfig config) {
    return new ConfigObjectFactory(config);
  }

  public static ApiEnvironment provide(ApiConfig config) {
    return Preconditions.d(config.createClientConfig());
  }

  @Override public ApiEnvironment get() {
    return provide(config);
  }
}
