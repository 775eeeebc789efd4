/*
 * Dagger factory that creates an OnboardingStore by passing the Android Context from its provider
 * to AppModule.provideSyncStore.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.storage.OnboardingStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextBoundServiceFactory implements Factory<OnboardingStore> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public ContextBoundServiceFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OnboardingStore get() {
    // A Context is requested again each time get() runs. If the module returns a null store,
    // checkNotNull throws a NullPointerException with the message below instead of injecting null.
    return Preconditions.checkNotNull(
        module.provideSyncStore(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OnboardingStore> create(AppModule module, Provider<Context> contextProvider) {
    return new ContextBoundServiceFactory(module, contextProvider);
  }
}
