/*
 * Returns ApiConfig.getInternalApiUrl() as an injectable String and reads it again on each get()
 * call.
 */
package com.pridetix.geocaching.intro.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlFactory implements Factory<String> {
  private final ApiConfig module;

  public BaseUrlFactory(ApiConfig module) {
    this.module = module;
  }

  public static Factory<String> create(ApiConfig module) {
    return new BaseUrlFactory(module);
  }

  @Override
  public String get() {
      String url = module.getInternalApiUrl();
      // A null URL is refused with a NullPointerException before it can be injected.
      Preconditions.checkNotNull(url, "Cannot return null from a non-@Nullable @Provides method");
      return url;
  }
}
