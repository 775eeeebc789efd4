package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.prefs.FtueSuggestionPrefs;
import app.remoteconfig.RemoteConfigDebugPrefs;

/**
 * Supplies FtueSuggestionPrefs through AppModule.provideServiceRegistry, built from a Context and
 * a RemoteConfigDebugPrefs.
 */
public final class ServiceRegistryFactory implements
                                          d_2<FtueSuggestionPrefs> {
  private final AppModule component;

  private final h_2<Context> contextProvider;

  /**
   * This provider supplies the RemoteConfigDebugPrefs argument, which is the second value passed
   * to the module.
   */
  private final h_2<RemoteConfigDebugPrefs> imageLoaderProvider;

  private ServiceRegistryFactory(
      AppModule component,
      h_2<Context> contextProvider,
      h_2<RemoteConfigDebugPrefs> imageLoaderProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static ServiceRegistryFactory create(
      AppModule component,
      h_2<Context> contextProvider,
      h_2<RemoteConfigDebugPrefs> imageLoaderProvider) {
    return new ServiceRegistryFactory(component, contextProvider, imageLoaderProvider);
  }

  public static FtueSuggestionPrefs provideServiceRegistry(
      AppModule instance,
      Context context, RemoteConfigDebugPrefs remoteConfigDebugPrefs) {
    return g_2.d(instance.provideServiceRegistry(context, remoteConfigDebugPrefs));
  }

  @Override
  public FtueSuggestionPrefs get() {
    // Both providers are read on every call, the Context first. Nothing from an earlier call is
    // reused.
    return provideServiceRegistry(component, contextProvider.get(), imageLoaderProvider.get());
  }
}
