/*
 * Supplies a HideCacheApi from AppModule.provideHideCacheApi, which takes no arguments, so the
 * factory holds only the module and get simply forwards it.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCacheApi;

public final class HideCacheApiFactory implements Factory<HideCacheApi> {
  private final AppModule module;

  private HideCacheApiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public HideCacheApi get() {
    return provideHideCacheApi(module);
  }

  public static HideCacheApiFactory create(AppModule module) {
    return new HideCacheApiFactory(module);
  }

  public static HideCacheApi provideHideCacheApi(AppModule instance) {
    // Throws NullPointerException when provideHideCacheApi returns null, rather than injecting
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideHideCacheApi());
  }
}
