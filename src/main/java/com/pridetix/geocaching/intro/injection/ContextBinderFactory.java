package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.prefs.HomeLocationPrefs;

/**
 * Supplies HomeLocationPrefs, built from a Context via AppModule.provideHomeLocationPrefs.
 */
public final class ContextBinderFactory implements d_2<HomeLocationPrefs> {
  private final AppModule module;

  private final h_2<Context> contextProvider;

  private ContextBinderFactory(AppModule module, h_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HomeLocationPrefs get() {
    // The Context is fetched per call rather than stored.
    return provideContextBinder(module, contextProvider.get());
  }

  public static ContextBinderFactory create(AppModule module, h_2<Context> contextProvider) {
    return new ContextBinderFactory(module, contextProvider);
  }

  public static HomeLocationPrefs provideContextBinder(AppModule instance, Context context) {
    return g_2.d(instance.provideHomeLocationPrefs(context));
  }
}
