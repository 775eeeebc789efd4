/*
 * Supplies a DraftsApi from AppModule.provideDraftsApi, which takes no arguments, so get and the
 * static provide both need only the module.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.pridetix.geocaching.intro.network.api.drafts.DraftsApi;

public final class DraftsApiFactory implements Factory<DraftsApi> {
  private final AppModule module;

  private DraftsApiFactory(AppModule module) {
    this.module = module;
  }

  public static DraftsApiFactory create(AppModule module) {
    return new DraftsApiFactory(module);
  }

  public static DraftsApi provide(AppModule module) {
    return Preconditions.d(module.provideDraftsApi());
  }

  /**
   * Each call goes back to the module; this factory keeps no DraftsApi of its own.
   */
  @Override public DraftsApi get() {
    return provide(module);
  }
}
