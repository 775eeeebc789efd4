/*
 * Supplies a Gson instance from NetworkModule.provideGson, the same type RestAdapterBuilderFactory
 * takes through its Provider<Gson>.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;

public final class GsonFactory2 implements Factory<Gson> {
  private final NetworkModule module;

  private GsonFactory2(NetworkModule module) {
    this.module = module;
  }

  public static GsonFactory2 create(NetworkModule module) {
    return new GsonFactory2(module);
  }

  /**
   * A null Gson from the module stops injection with NullPointerException.
   */
  public static Gson provideGson(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }
}
