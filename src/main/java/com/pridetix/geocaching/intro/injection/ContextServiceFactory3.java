/*
 * Supplies a PrefsContextHolder made by AppModule.provideDebugSharedPrefs from a Context; get
 * resolves the Context and forwards both the module and the Context to provideContextService.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.prefs.PrefsContextHolder;

public final class ContextServiceFactory3 implements Factory<PrefsContextHolder> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private ContextServiceFactory3(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PrefsContextHolder get() {
    return provideContextService(module, contextProvider.get());
  }

  public static ContextServiceFactory3 create(AppModule module, Provider<Context> contextProvider) {
    return new ContextServiceFactory3(module, contextProvider);
  }

  /**
   * Static, so a caller that already holds a resolved Context can get the value without a factory
   * instance; a null from provideDebugSharedPrefs throws NullPointerException.
   */
  public static PrefsContextHolder provideContextService(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDebugSharedPrefs(context));
  }
}
