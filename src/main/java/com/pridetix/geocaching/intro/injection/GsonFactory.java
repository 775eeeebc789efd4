package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

import com.google.gson.Gson;

/**
 * Needs no providers. The Gson comes from NetworkModule alone and is requested on every get().
 */
public final class GsonFactory implements d_2<Gson> {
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
    return g_2.d(instance.provideGson());
  }
}
