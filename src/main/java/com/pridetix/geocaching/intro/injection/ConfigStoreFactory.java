/*
 * Produces IterablePrefs by passing a Context to AppModule.provideAppPrefs. get() requests the
 * context from its provider on every call and goes through the static provideConfigStore, which
 * throws rather than return a null result.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import app.prefs.IterablePrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigStoreFactory implements Factory<IterablePrefs> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private ConfigStoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IterablePrefs get() {
    return provideConfigStore(module, contextProvider.get());
  }

  public static ConfigStoreFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ConfigStoreFactory(module, contextProvider);
  }

  /**
   * Being static, this runs the same step for a caller that already has a context, bypassing the
   * provider.
   */
  public static IterablePrefs provideConfigStore(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppPrefs(context));
  }
}
