/*
 * Dagger factory that creates a LocationMonitor by handing the provider's Android Context to
 * AppModule.provideConnectivityMonitor.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.compass.LocationMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextServiceFactory2 implements Factory<LocationMonitor> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public ContextServiceFactory2(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationMonitor get() {
    // Each get() resolves the Context again and delegates to the module. The module must not
    // return null, because checkNotNull then throws a NullPointerException instead of passing null
    // on.
    return Preconditions.checkNotNull(
        module.provideConnectivityMonitor(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationMonitor> create(AppModule module, Provider<Context> contextProvider) {
    return new ContextServiceFactory2(module, contextProvider);
  }
}
