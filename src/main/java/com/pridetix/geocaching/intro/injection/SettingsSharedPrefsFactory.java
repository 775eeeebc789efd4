package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.api.settings.SettingsApi;
import com.pridetix.geocaching.intro.util.SettingsSharedPrefs;

/**
 * Supplies SettingsSharedPrefs, which AppModule builds from a Context together with SettingsApi.
 * Building these prefs therefore also requires a SettingsApi.
 */
public final class SettingsSharedPrefsFactory implements d_2<SettingsSharedPrefs> {
  private final AppModule module;

  private final h_2<Context> contextProvider;

  private final h_2<SettingsApi> settingsApiProvider;

  private SettingsSharedPrefsFactory(AppModule module, h_2<Context> contextProvider,
      h_2<SettingsApi> settingsApiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsApiProvider = settingsApiProvider;
  }

  @Override
  public SettingsSharedPrefs get() {
    // The Context is obtained before SettingsApi. If the first provider throws, the API is never
    // requested.
    return provideSettingsSharedPrefs(module, contextProvider.get(), settingsApiProvider.get());
  }

  public static SettingsSharedPrefsFactory create(AppModule module,
      h_2<Context> contextProvider, h_2<SettingsApi> settingsApiProvider) {
    return new SettingsSharedPrefsFactory(module, contextProvider, settingsApiProvider);
  }

  public static SettingsSharedPrefs provideSettingsSharedPrefs(AppModule instance, Context context,
      SettingsApi settingsApi) {
    return g_2.d(instance.provideSettingsSharedPrefs(context, settingsApi));
  }
}
