/*
 * Supplies an injectable String by reading ApiConfig.getCloudFunctionsUrl() each time get() runs,
 * with no caching.
 */
package com.pridetix.geocaching.intro.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppIdFactory implements Factory<String> {
  private final ApiConfig module;

  public AppIdFactory(ApiConfig module) {
    this.module = module;
  }

  public static Factory<String> create(ApiConfig module) {
    return new AppIdFactory(module);
  }

  @Override
  public String get() {
    String cloudUrl = module.getCloudFunctionsUrl();
      // A null value stops injection with a NullPointerException that carries this message.
      Preconditions.checkNotNull(cloudUrl, "Cannot return null from a non-@Nullable @Provides method");
      return cloudUrl;
  }
}
