package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import app.database.OnboardingFlagsStore;

import bg.d_2;
import bg.g_2;
import bg.h_2;

/**
 * Supplies an OnboardingFlagsStore through AppModule.provideLocalDataStore, not through a method
 * named after the settings store.
 */
public final class SettingsStoreFactory implements d_2<OnboardingFlagsStore> {
  private final AppModule appModule;

  private final h_2<Context> contextProvider;

  private SettingsStoreFactory(AppModule appModule, h_2<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static SettingsStoreFactory create(AppModule appModule,
      h_2<Context> contextProvider) {
    return new SettingsStoreFactory(appModule, contextProvider);
  }

  public static OnboardingFlagsStore provideSettingsStore(AppModule instance,
      Context context) {
    return g_2.d(instance.provideLocalDataStore(context));
  }

  @Override
  public OnboardingFlagsStore get() {
    // The Context is fetched from contextProvider on every get(), and nothing is kept between
    // calls.
    return provideSettingsStore(appModule, contextProvider.get());
  }
}
