package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.prefs.UserMapPrefs;

/**
 * Supplies UserMapPrefs from AppModule.provideLocalStore. The Context is taken from its provider
 * on each get() rather than captured at construction.
 */
public final class LocalStoreFactory implements d_2<UserMapPrefs> {
  private final AppModule component;

  private final h_2<Context> contextProvider;

  private LocalStoreFactory(
      AppModule component,
      h_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static LocalStoreFactory create(
      AppModule component,
      h_2<Context> contextProvider) {
    return new LocalStoreFactory(
        component,
        contextProvider);
  }

  /**
   * Can be called directly when a Context is already at hand.
   */
  public static UserMapPrefs provideLocalStore(
      AppModule instance,
      Context context) {
    return g_2.d(instance.provideLocalStore(context));
  }

  @Override
  public UserMapPrefs get() {
    return
        provideLocalStore(component,contextProvider.get());
  }
}
