package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import app.prefs.IterablePrefs;

import bg.d_2;
import bg.g_2;
import bg.h_2;

/**
 * Yields IterablePrefs from the module's provideAppPrefs, using a Context resolved on every get().
 */
public final class ConfigStoreFactory implements d_2<IterablePrefs> {
  private final AppModule module;

  private final h_2<Context> contextProvider;

  private ConfigStoreFactory(AppModule module, h_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IterablePrefs get() {
    return provideConfigStore(module, contextProvider.get());
  }

  public static ConfigStoreFactory create(AppModule module, h_2<Context> contextProvider) {
    return new ConfigStoreFactory(module, contextProvider);
  }

  public static IterablePrefs provideConfigStore(AppModule instance, Context context) {
    return g_2.d(instance.provideAppPrefs(context));
  }
}
