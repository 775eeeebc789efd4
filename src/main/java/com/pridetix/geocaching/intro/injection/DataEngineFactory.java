/*
 * Produces a BuildPrefsHolder for Dagger by passing an ApiEnvironment and a Context to
 * AppModule.provideApiEnvironmentPrefs. get resolves the ApiEnvironment first and the Context
 * second. It then calls the static provideDataEngine, which forwards both in that order and
 * null-checks the result.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import app.prefs.BuildPrefsHolder;
import app.response.ApiEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataEngineFactory implements Factory<BuildPrefsHolder> {
  private final AppModule appModule;

  private final Provider<ApiEnvironment> configProvider;

  private final Provider<Context> contextProvider;

  private DataEngineFactory(AppModule appModule, Provider<ApiEnvironment> configProvider,
      Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  public static DataEngineFactory create(AppModule appModule,
      Provider<ApiEnvironment> configProvider, Provider<Context> contextProvider) {
    return new DataEngineFactory(appModule, configProvider, contextProvider);
  }

  public static BuildPrefsHolder provideDataEngine(AppModule instance,
      ApiEnvironment apiConfig, Context context) {
    // A null BuildPrefsHolder from the module stops here with a NullPointerException rather than
    // reaching injected code.
    return Preconditions.checkNotNullFromProvides(instance.provideApiEnvironmentPrefs(apiConfig, context));
  }

  @Override
  public BuildPrefsHolder get() {
    return provideDataEngine(appModule, configProvider.get(), contextProvider.get());
  }
}
