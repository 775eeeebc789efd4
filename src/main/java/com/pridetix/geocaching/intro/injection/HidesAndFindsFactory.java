/*
 * Supplies a HidesFindsPrefsStore created by AppModule.provideHidesFindsPrefs from a Context; get
 * resolves the Context from its provider on every call and delegates to provideHidesAndFinds.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesFindsPrefsStore;

/**
 * It produces the same HidesFindsPrefsStore type that HidesRepoFactory takes through
 * hidesAndFindsProvider.
 */
public final class HidesAndFindsFactory implements Factory<HidesFindsPrefsStore> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private HidesAndFindsFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HidesFindsPrefsStore get() {
    return provideHidesAndFinds(module, contextProvider.get());
  }

  public static HidesAndFindsFactory create(AppModule module, Provider<Context> contextProvider) {
    return new HidesAndFindsFactory(module, contextProvider);
  }

  public static HidesFindsPrefsStore provideHidesAndFinds(AppModule instance, Context context) {
    // A null store from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideHidesFindsPrefs(context));
  }
}
