/*
 * Builds SouvenirPrefs from a Context through AppModule.provideSouvenirSharedPrefs; get resolves
 * the Context provider and hands the result to the static provide.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import app.souvenirs.SouvenirPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextServiceFactory2 implements Factory<SouvenirPrefs> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  private ContextServiceFactory2(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ContextServiceFactory2 create(AppModule module, Provider<Context> contextProvider) {
    return new ContextServiceFactory2(module, contextProvider);
  }

  public static SouvenirPrefs provide(AppModule module, Context context) {
    // Dagger's checkNotNullFromProvides throws NullPointerException if the module method returns
    // null, so a null SouvenirPrefs never reaches the caller.
    return Preconditions.checkNotNullFromProvides(module.provideSouvenirSharedPrefs(context));
  }

  @Override public SouvenirPrefs get() {
    return provide(module, contextProvider.get());
  }
}
