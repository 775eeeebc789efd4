/*
 * Hands Dagger the API base URL string by asking the OAuthConfig module it was created with, again
 * on every get call.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiBaseUrlFactory implements Factory<String> {
  private final OAuthConfig module;

  private ApiBaseUrlFactory(OAuthConfig module) {
    this.module = module;
  }

  public static ApiBaseUrlFactory create(OAuthConfig module) {
    return new ApiBaseUrlFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null, so a missing URL fails at injection.
   */
  public static String provideApiBaseUrl(OAuthConfig instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiBaseUrl());
  }

  @Override
  public String get() {
    return provideApiBaseUrl(module);
  }
}
