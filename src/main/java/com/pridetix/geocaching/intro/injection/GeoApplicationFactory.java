/*
 * Wraps ApplicationModule.provideApplication as a Factory for GeoApplication, needing no other
 * dependency. get() simply delegates to the static provide, which rejects a null result.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.pridetix.geocaching.intro.GeoApplication;

public final class GeoApplicationFactory implements Factory<GeoApplication> {
  private final ApplicationModule module;

  private GeoApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public GeoApplication get() {
    return provide(module);
  }

  public static GeoApplicationFactory create(ApplicationModule module) {
    return new GeoApplicationFactory(module);
  }

  public static GeoApplication provide(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
