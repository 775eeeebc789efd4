package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import app.prefs.ContextPrefs;

import bg.d_2;
import bg.g_2;
import bg.h_2;

/**
 * Yields ContextPrefs from the module's provideGeoPreferences, using a Context resolved on every
 * get().
 */
public final class ContextServiceFactory implements d_2<ContextPrefs> {
  private final AppModule module;

  private final h_2<Context> contextProvider;

  private ContextServiceFactory(AppModule module, h_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContextPrefs get() {
    return provideContextService(module, contextProvider.get());
  }

  /**
   * Returns a new factory on each call; no instance is shared.
   */
  public static ContextServiceFactory create(AppModule module, h_2<Context> contextProvider) {
    return new ContextServiceFactory(module, contextProvider);
  }

  public static ContextPrefs provideContextService(AppModule instance, Context context) {
    return g_2.d(instance.provideGeoPreferences(context));
  }
}
