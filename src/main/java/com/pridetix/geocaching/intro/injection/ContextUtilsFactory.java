/*
 * Supplies a NetworkMonitor, built by AuthModule.provideContextUtils from a Context, to the Dagger
 * graph. get takes the Context from its provider and hands it, with the stored module, to the
 * static provideContextUtils.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.util.NetworkMonitor;

public final class ContextUtilsFactory implements Factory<NetworkMonitor> {
  private final AuthModule networkModule;

  private final Provider<Context> contextProvider;

  private ContextUtilsFactory(AuthModule networkModule, Provider<Context> contextProvider) {
    this.networkModule = networkModule;
    this.contextProvider = contextProvider;
  }

  public static ContextUtilsFactory create(AuthModule networkModule,
      Provider<Context> contextProvider) {
    return new ContextUtilsFactory(networkModule, contextProvider);
  }

  public static NetworkMonitor provideContextUtils(AuthModule instance, Context context) {
    // The module result must be non-null; otherwise checkNotNullFromProvides throws and no
    // NetworkMonitor is injected.
    return Preconditions.checkNotNullFromProvides(instance.provideContextUtils(context));
  }

  @Override
  public NetworkMonitor get() {
    return provideContextUtils(networkModule, contextProvider.get());
  }
}
