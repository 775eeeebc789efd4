/*
 * Produces ContextPrefs through AppModule.provideGeoPreferences, which receives a newly requested
 * Context on every get(). Nothing is cached here, so repeated calls may yield distinct objects
 * unless the module returns a shared one.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import app.prefs.ContextPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextServiceFactory implements Factory<ContextPrefs> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private ContextServiceFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContextPrefs get() {
    return provideContextService(module, contextProvider.get());
  }

  public static ContextServiceFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ContextServiceFactory(module, contextProvider);
  }

  /**
   * The module's result is returned only if it is non-null; a null from provideGeoPreferences ends
   * in an exception instead of reaching the caller.
   */
  public static ContextPrefs provideContextService(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideGeoPreferences(context));
  }
}
