package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import connectivity.ConnectivityMonitor;

/**
 * Supplies ConnectivityMonitor from IgcModule rather than AppModule. IGCRepositoryFactory takes a
 * ConnectivityMonitor as input.
 */
public final class ContextStoreFactory implements d_2<ConnectivityMonitor> {
  private final IgcModule module;

  private final h_2<Context> contextProvider;

  private ContextStoreFactory(IgcModule module, h_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityMonitor get() {
    // The Context is fetched per call rather than stored.
    return provideContextStore(module, contextProvider.get());
  }

  public static ContextStoreFactory create(IgcModule module, h_2<Context> contextProvider) {
    return new ContextStoreFactory(module, contextProvider);
  }

  public static ConnectivityMonitor provideContextStore(IgcModule instance, Context context) {
    return g_2.d(instance.provideConnectivityMonitor(context));
  }
}
