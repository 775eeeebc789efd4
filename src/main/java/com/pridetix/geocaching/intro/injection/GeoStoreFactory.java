/*
 * Supplies RemoteConfigDebugPrefs by passing a Context to AppModule.provideRemoteConfigSharedPrefs
 * through the static provideGeoStore; get resolves the Context from its provider each time.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.remoteconfig.RemoteConfigDebugPrefs;

public final class GeoStoreFactory implements Factory<RemoteConfigDebugPrefs> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private GeoStoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RemoteConfigDebugPrefs get() {
    return provideGeoStore(module, contextProvider.get());
  }

  /**
   * Keeps the module and the provider; nothing is resolved until get is called.
   */
  public static GeoStoreFactory create(AppModule module, Provider<Context> contextProvider) {
    return new GeoStoreFactory(module, contextProvider);
  }

  public static RemoteConfigDebugPrefs provideGeoStore(AppModule instance, Context context) {
    // A null result from the module throws NullPointerException rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteConfigSharedPrefs(context));
  }
}
