/*
 * Supplies an OnboardingFlagsStore to Dagger, built by AppModule.provideLocalDataStore from a
 * Context. get resolves the Context and forwards it, with the stored module, to the static
 * provideSettingsStore.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import app.database.OnboardingFlagsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsStoreFactory implements Factory<OnboardingFlagsStore> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  private SettingsStoreFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static SettingsStoreFactory create(AppModule appModule,
      Provider<Context> contextProvider) {
    return new SettingsStoreFactory(appModule, contextProvider);
  }

  public static OnboardingFlagsStore provideSettingsStore(AppModule instance,
      Context context) {
    // The module's result is null-checked, so a null OnboardingFlagsStore throws a
    // NullPointerException before injection. Nothing is cached between get calls.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalDataStore(context));
  }

  @Override
  public OnboardingFlagsStore get() {
    return provideSettingsStore(appModule, contextProvider.get());
  }
}
