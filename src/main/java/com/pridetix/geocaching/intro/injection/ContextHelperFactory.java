/*
 * Builds StatsPrefs from a Context by calling AppModule.provideStatsSharedPrefs; get resolves the
 * Context provider and then delegates to the static provide, which callers already holding a
 * Context can use directly.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import app.prefs.StatsPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextHelperFactory implements Factory<StatsPrefs> {
  private final AppModule module;
  private final Provider<Context> context;

  private ContextHelperFactory(AppModule module, Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  public static ContextHelperFactory create(AppModule module, Provider<Context> context) {
    return new ContextHelperFactory(module, context);
  }

  public static StatsPrefs provide(AppModule module, Context context) {
    return Preconditions.d(module.provideStatsSharedPrefs(context));
  }

  /**
   * The Context is pulled from its provider on every call and is never cached in this factory.
   */
  @Override public StatsPrefs get() {
    return provide(module, context.get());
  }
}
