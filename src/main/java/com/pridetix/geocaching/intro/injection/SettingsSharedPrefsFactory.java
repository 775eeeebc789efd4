/*
 * Supplies SettingsSharedPrefs from AppModule.provideSettingsSharedPrefs, which takes both a
 * Context and a SettingsApi. get resolves the Context first and the SettingsApi second, then
 * delegates to the static method, which rejects a null result.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.api.settings.SettingsApi;
import com.pridetix.geocaching.intro.util.SettingsSharedPrefs;

public final class SettingsSharedPrefsFactory implements Factory<SettingsSharedPrefs> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * The second argument to the module method; it is resolved on every get alongside the Context.
   */
  private final Provider<SettingsApi> settingsApiProvider;

  private SettingsSharedPrefsFactory(AppModule module, Provider<Context> contextProvider,
      Provider<SettingsApi> settingsApiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsApiProvider = settingsApiProvider;
  }

  @Override
  public SettingsSharedPrefs get() {
    return provideSettingsSharedPrefs(module, contextProvider.get(), settingsApiProvider.get());
  }

  public static SettingsSharedPrefsFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<SettingsApi> settingsApiProvider) {
    return new SettingsSharedPrefsFactory(module, contextProvider, settingsApiProvider);
  }

  public static SettingsSharedPrefs provideSettingsSharedPrefs(AppModule instance, Context context,
      SettingsApi settingsApi) {
    // The values pass by position, the Context and then the API; a null from the module throws
    // NullPointerException through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsSharedPrefs(context, settingsApi));
  }
}
