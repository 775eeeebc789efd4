package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.prefs.UserPrefs;

/**
 * Supplies UserPrefs through AppModule.provideDatabaseHelper. The Context passed in is fetched
 * from its provider at the moment get() is called.
 */
public final class DatabaseHelperFactory implements d_2<UserPrefs> {
  private final AppModule component;

  private final h_2<Context> contextProvider;

  private DatabaseHelperFactory(AppModule component, h_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static DatabaseHelperFactory create(
      AppModule component,
      h_2<Context> contextProvider) {
    return new DatabaseHelperFactory(component, contextProvider);
  }

  /**
   * Can be used without an instance when the caller already has a Context.
   */
  public static UserPrefs provideDatabaseHelper(
      AppModule instance,Context context) {
    return g_2.d(instance.provideDatabaseHelper(context));
  }

  @Override
  public UserPrefs get() {
    return provideDatabaseHelper(
        component,contextProvider.get());
  }
}
