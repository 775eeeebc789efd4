/*
 * Supplies HomeLocationPrefs built by AppModule.provideHomeLocationPrefs from an Android Context,
 * which is taken from contextProvider on each get call.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.prefs.HomeLocationPrefs;

public final class ContextBinderFactory implements Factory<HomeLocationPrefs> {
  private final AppModule module;

  /**
   * Resolved anew on every get; the factory stores only this provider and keeps no Context of its
   * own between calls.
   */
  private final Provider<Context> contextProvider;

  private ContextBinderFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HomeLocationPrefs get() {
    return provideContextBinder(module, contextProvider.get());
  }

  public static ContextBinderFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ContextBinderFactory(module, contextProvider);
  }

  public static HomeLocationPrefs provideContextBinder(AppModule instance, Context context) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideHomeLocationPrefs(context));
  }
}
