/*
 * Supplies a ConnectivityMonitor from IgcModule.provideConnectivityMonitor; it is the only factory
 * here bound to IgcModule rather than AppModule or ApiModule. get pulls a Context from
 * contextProvider and passes it through provideContextStore.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import connectivity.ConnectivityMonitor;

public final class ContextStoreFactory implements Factory<ConnectivityMonitor> {
  private final IgcModule module;

  private final Provider<Context> contextProvider;

  private ContextStoreFactory(IgcModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityMonitor get() {
    return provideContextStore(module, contextProvider.get());
  }

  public static ContextStoreFactory create(IgcModule module, Provider<Context> contextProvider) {
    return new ContextStoreFactory(module, contextProvider);
  }

  public static ConnectivityMonitor provideContextStore(IgcModule instance, Context context) {
    // Throws NullPointerException if the module returns a null monitor.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityMonitor(context));
  }
}
