package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.util.NetworkMonitor;

/**
 * Despite the class name, this supplies a NetworkMonitor, made by AuthModule.provideContextUtils
 * from a Context.
 */
public final class ContextUtilsFactory implements d_2<NetworkMonitor> {
  private final AuthModule networkModule;

  private final h_2<Context> contextProvider;

  private ContextUtilsFactory(AuthModule networkModule, h_2<Context> contextProvider) {
    this.networkModule = networkModule;
    this.contextProvider = contextProvider;
  }

  public static ContextUtilsFactory create(AuthModule networkModule,
      h_2<Context> contextProvider) {
    return new ContextUtilsFactory(networkModule, contextProvider);
  }

  public static NetworkMonitor provideContextUtils(AuthModule instance, Context context) {
    return g_2.d(instance.provideContextUtils(context));
  }

  @Override
  public NetworkMonitor get() {
    // The Context is requested from contextProvider on each get(), and no monitor is kept.
    return provideContextUtils(networkModule, contextProvider.get());
  }
}
