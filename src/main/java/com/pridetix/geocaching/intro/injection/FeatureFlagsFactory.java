/*
 * Builds ExperimentalFeaturePrefs from a Context via AppModule.provideExperimentalPrefs;
 * ExperimentalRepoFactory takes this type as its prefs input. get resolves the Context and calls
 * the static provide.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.prefs.ExperimentalFeaturePrefs;

public final class FeatureFlagsFactory implements Factory<ExperimentalFeaturePrefs> {
  private final AppModule module;
  private final Provider<Context> context;

  private FeatureFlagsFactory(AppModule module, Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  public static FeatureFlagsFactory create(AppModule module,
      Provider<Context> context) {
    return new FeatureFlagsFactory(module, context);
  }

  public static ExperimentalFeaturePrefs provide(AppModule module, Context context) {
    return Preconditions.d(module.provideExperimentalPrefs(context));
  }

  @Override public ExperimentalFeaturePrefs get() {
    // Nothing is cached here: the module method runs on every call, so whether callers share one
    // prefs object depends on the module or on any scope wrapped around this factory.
    return provide(module, context.get());
  }
}
