package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.remoteconfig.RemoteConfigDebugPrefs;

/**
 * Supplies RemoteConfigDebugPrefs, which AppModule.provideRemoteConfigSharedPrefs builds from a
 * Context.
 */
public final class GeoStoreFactory implements d_2<RemoteConfigDebugPrefs> {
  private final AppModule module;

  private final h_2<Context> contextProvider;

  private GeoStoreFactory(AppModule module, h_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RemoteConfigDebugPrefs get() {
    // The Context is resolved at get time, not when the factory is created.
    return provideGeoStore(module, contextProvider.get());
  }

  public static GeoStoreFactory create(AppModule module, h_2<Context> contextProvider) {
    return new GeoStoreFactory(module, contextProvider);
  }

  public static RemoteConfigDebugPrefs provideGeoStore(AppModule instance, Context context) {
    return g_2.d(instance.provideRemoteConfigSharedPrefs(context));
  }
}
