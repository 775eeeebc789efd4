/*
 * Provides the Gson instance from NetworkModule.provideGson, calling the module method on every
 * get() and failing with a NullPointerException if it returns null.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;

public final class GsonFactory implements Factory<Gson> {
  private final NetworkModule module;

  private GsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provide(module);
  }

  public static GsonFactory create(NetworkModule module) {
    return new GsonFactory(module);
  }

  public static Gson provide(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
