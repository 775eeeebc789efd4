package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

import com.google.gson.Gson;

/**
 * Supplies the Gson from NetworkModule. Nothing is cached here, so each get() asks the module
 * again.
 */
public final class GsonFactory2 implements d_2<Gson> {
  private final NetworkModule module;

  private GsonFactory2(NetworkModule module) {
    this.module = module;
  }

  public static GsonFactory2 create(NetworkModule module) {
    return new GsonFactory2(module);
  }

  public static Gson provideGson(NetworkModule instance) {
    return g_2.d(instance.provideGson());
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }
}
