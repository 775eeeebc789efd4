package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.prefs.PrefsContextHolder;

/**
 * Supplies PrefsContextHolder through AppModule.provideDebugSharedPrefs from a Context.
 */
public final class ContextServiceFactory3 implements d_2<PrefsContextHolder> {
  private final AppModule module;

  private final h_2<Context> contextProvider;

  private ContextServiceFactory3(AppModule module, h_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PrefsContextHolder get() {
    // The Context is fetched per call rather than stored.
    return provideContextService(module, contextProvider.get());
  }

  public static ContextServiceFactory3 create(AppModule module, h_2<Context> contextProvider) {
    return new ContextServiceFactory3(module, contextProvider);
  }

  public static PrefsContextHolder provideContextService(AppModule instance, Context context) {
    return g_2.d(instance.provideDebugSharedPrefs(context));
  }
}
