package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import app.prefs.BuildPrefsHolder;
import app.response.ApiEnvironment;

import bg.d_2;
import bg.g_2;
import bg.h_2;

/**
 * Supplies a BuildPrefsHolder via AppModule.provideApiEnvironmentPrefs. The class and method names
 * mention a data engine, but the return type is BuildPrefsHolder.
 */
public final class DataEngineFactory implements d_2<BuildPrefsHolder> {
  private final AppModule appModule;

  private final h_2<ApiEnvironment> configProvider;

  private final h_2<Context> contextProvider;

  private DataEngineFactory(AppModule appModule, h_2<ApiEnvironment> configProvider,
      h_2<Context> contextProvider) {
    this.appModule = appModule;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  public static DataEngineFactory create(AppModule appModule,
      h_2<ApiEnvironment> configProvider, h_2<Context> contextProvider) {
    return new DataEngineFactory(appModule, configProvider, contextProvider);
  }

  /**
   * ApiEnvironment comes first, then Context, matching provideApiEnvironmentPrefs.
   */
  public static BuildPrefsHolder provideDataEngine(AppModule instance,
      ApiEnvironment apiConfig, Context context) {
    return g_2.d(instance.provideApiEnvironmentPrefs(apiConfig, context));
  }

  @Override
  public BuildPrefsHolder get() {
    // Both inputs are fetched on every get().
    return provideDataEngine(appModule, configProvider.get(), contextProvider.get());
  }
}
